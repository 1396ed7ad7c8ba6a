/*
 * Stores two "first disable" flags in the app's default SharedPreferences, one for floating mode
 * and one for corner mode. Each flag reads true until its setter stores false. The setters write
 * through apply(), which updates memory at once and saves to disk in the background.
 */
package cover;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SwipePrefs {
    protected static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isFirstDisableOnFloating(Context context) {
        return getPreferences(context).getBoolean("swipe_first_disable_on_floating", true);
    }

    public static void setFirstDisableOnFloating(Context context, boolean first) {
        getPreferences(context).edit().putBoolean("swipe_first_disable_on_floating", first).apply();
    }

    public static boolean isFirstDisableOnCorner(Context context) {
        return getPreferences(context).getBoolean("swipe_first_disable_on_corner", true);
    }


    public static void setFirstDisableOnCorner(Context context, boolean first) {
        getPreferences(context).edit().putBoolean("swipe_first_disable_on_corner", first).apply();
    }
}

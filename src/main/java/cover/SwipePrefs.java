package cover;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SwipePrefs {
    protected static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Both flags read as true until they are first written.
     */
    public static boolean isDisableOnFloating(Context context) {
        return getPreferences(context).getBoolean("swipe_first_disable_on_floating", true);
    }

    public static void setDisableOnFloating(Context context, boolean disable) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // read right after sees the new value.
        getPreferences(context).edit().putBoolean("swipe_first_disable_on_floating", disable).apply();
    }

    public static boolean isDisableOnCorner(Context context) {
        return getPreferences(context).getBoolean("swipe_first_disable_on_corner", true);
    }


    public static void setDisableOnCorner(Context context, boolean disable) {
        getPreferences(context).edit().putBoolean("swipe_first_disable_on_corner", disable).apply();
    }
}

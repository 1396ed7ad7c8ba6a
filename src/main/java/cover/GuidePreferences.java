package cover;

import android.content.Context;

/**
 * Helper class for managing guide preferences.
 */
public class GuidePreferences extends SwipePrefs {

    /**
     * Determine whether the guide was already shown.
     *
     * @return true if the guide was shown, false otherwise
     */
    public static boolean isGuided(Context context) {
        // Returns false when the key is absent, so a new install reports not guided.
        return getPreferences(context).getBoolean("guided", false);
    }

    public static void setGuided(Context context, boolean guided) {
        // apply() updates memory at once and writes to disk in the background.
        getPreferences(context).edit().putBoolean("guided", guided).apply();
    }

}

/*
 * Typed wrappers over one private SharedPreferences file named by CALL_END_SETTING, always opened
 * through AppContext, so every call throws if AppContext has no context yet. Writes use apply,
 * which updates the in-memory values at once and saves to disk in the background.
 */
package cover;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private static final String CALL_END_SETTING = "callEndSdk";


    /**
     * Looked up on every call; the platform caches the instance for each file name, so repeated
     * lookups are cheap.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(CALL_END_SETTING, Context.MODE_PRIVATE);
    }

    /**
     * Reading a key that was stored as another type throws ClassCastException from
     * SharedPreferences.
     */
    public static String getString(String name, String defaultVal) {
        return getPrefs(AppContext.getContext()).getString(name, defaultVal);
    }

    public static int getInt(String name, int defaultVal) {
        return getPrefs(AppContext.getContext()).getInt(name, defaultVal);
    }

    public static long getLong(String name, long defaultVal) {
        return getPrefs(AppContext.getContext()).getLong(name, defaultVal);
    }

    public static boolean getBoolean(String name, boolean defaultVal) {
        return getPrefs(AppContext.getContext()).getBoolean(name, defaultVal);
    }

    public static void putString(String name, String value) {
        getPrefs(AppContext.getContext()).edit().putString(name, value).apply();
    }

    public static void putInt(String name, int value) {
        getPrefs(AppContext.getContext()).edit().putInt(name, value).apply();
    }

    public static void putLong(String name, long value) {
        getPrefs(AppContext.getContext()).edit().putLong(name, value).apply();
    }

    public static void putBoolean(String name, boolean value) {
        getPrefs(AppContext.getContext()).edit().putBoolean(name, value).apply();
    }

}

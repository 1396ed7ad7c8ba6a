package cover;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one store of the optional tools' switches (auto clean, smart lock, wifi optimize): on/off
 * and whether each is offered. Kept in the SharedPreferences file "sdk_switches"; every switch
 * reads as on until it is first written.
 */
public class SdkManager {
    private static SdkManager instance;

    private SdkManager() {
    }

    /**
     * Lazy and synchronized, so concurrent first calls still share one instance.
     */
    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        // Fetched on every call and needs AppContext to be set. The platform caches each
        // preferences file by name, so repeated lookups are cheap.
        return AppContext.getContext().getSharedPreferences("sdk_switches", Context.MODE_PRIVATE);
    }

    /**
     * The tools are built into the app, so each is offered.
     */
    public boolean isAutoCleanAvailable() {
        return true;
    }

    public boolean isSmartLockAvailable() {
        return true;
    }

    public boolean isWifiOptimizeAvailable() {
        return true;
    }

    /**
     * The call-end screen is built into the app too; its on/off is kept by CallEndState.
     */
    public boolean isCallEndAvailable() {
        return true;
    }

    public boolean isAutoCleanEnabled() {
        return prefs().getBoolean("auto_clean", true);
    }

    public void setAutoCleanEnabled(boolean enabled) {
        // apply() updates memory at once and writes in the background, so a read right after sees
        // the new value.
        prefs().edit().putBoolean("auto_clean", enabled).apply();
    }

    public boolean isSmartLockEnabled() {
        return prefs().getBoolean("smart_lock", true);
    }

    public void setSmartLockEnabled(boolean enabled) {
        prefs().edit().putBoolean("smart_lock", enabled).apply();
    }

    public boolean isWifiOptimizeEnabled() {
        return prefs().getBoolean("wifi_optimize", true);
    }

    public void setWifiOptimizeEnabled(boolean enabled) {
        prefs().edit().putBoolean("wifi_optimize", enabled).apply();
    }
}

package cover;

import android.content.Context;

import com.inmobi.sdk.InMobiSdk;

/**
 * Starts the InMobi SDK with the account of the app, and reads InMobi placement ids.
 */
public class InMobiSdkHelper {
    private static boolean initialized;

    public static synchronized void init(Context context, String accountId) {
        // An empty id leaves initialized false, so a later call with a real id still starts the
        // SDK.
        if (!initialized && !StringUtils.isEmpty(accountId)) {
            InMobiSdk.init(context, accountId);
            initialized = true;
        }
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /** The placement id as a number; -1 when it is not one. */
    public static long parsePlacementId(String placementId) {
        try {
            // " 123 " gives 123. Null, non-numeric text, or a value beyond the long range gives
            // -1.
            return Long.parseLong(placementId.trim());
        } catch (Exception e) {
            return -1;
        }
    }
}

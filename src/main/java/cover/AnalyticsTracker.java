package cover;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's events to the analytics listener the app handed SwipeSdk (through
 * SwipeSdk.onEvent). A value goes out under the argument key "label", as SwipeAnalytics does.
 */
public class AnalyticsTracker {

    public static void trackEvent(String name) {
        // Events without a value pass null rather than an empty map.
        SwipeSdk.onEvent(name, null);
    }

    /**
     * A null value is still sent, as a "label" entry mapped to null, since HashMap accepts null
     * values.
     */
    public static void trackEvent(String name, String value) {
        Map<String, Object> args = new HashMap<>();
        args.put("label", value);
        SwipeSdk.onEvent(name, args);
    }
}

package cover;

import android.content.Intent;
import android.text.TextUtils;

/**
 * Null-tolerant string helpers and an Intent description for logging.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    public static String asString(Object o) {
        // Null stays null rather than becoming "null".
        return o == null ? null : o.toString();
    }

    public static String describe(Intent intent) {
        if (intent == null) {
            return "null";
        }
        return intent + (intent.getExtras() != null ? " extras:" + intent.getExtras() : "");
    }
}

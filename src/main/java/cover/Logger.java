/*
 * Prefixes each message with the SDK tag and prints it only when the named logger reports itself
 * enabled.
 */
package cover;

public class Logger {
    private final static NamedLogger logger = LoggerFactory.getLogger("callEndSdk");


    public static void logWithTag(String tag, Object msg) {
        if (logger.isEnabled()) {
            logger.print("callEndSdk" + tag + "      " + msg);
        }
    }

    public static void log(Object msg) {
        if (logger.isEnabled()) {
            logger.print("callEndSdk      " + msg);
        }


    }

}

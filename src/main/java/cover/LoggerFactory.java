package cover;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one NamedLogger per name.
 */
public class LoggerFactory {

    private static final Map<String, NamedLogger> loggers = new HashMap<>();

    /**
     * Synchronized, so each name always maps to one instance. Loggers are never removed.
     */
    public static synchronized NamedLogger getLogger(String name) {
        NamedLogger logger = loggers.get(name);
        if (logger == null) {
            logger = new NamedLogger(name);
            loggers.put(name, logger);
        }
        return logger;
    }
}

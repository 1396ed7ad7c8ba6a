package cover;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one Logger2 per name.
 */
public class LoggerFactory {

    private static final Map<String, Logger2> loggers = new HashMap<>();

    public static synchronized Logger2 getLogger(String name) {
        Logger2 logger = loggers.get(name);
        if (logger == null) {
            logger = new Logger2(name);
            loggers.put(name, logger);
        }
        return logger;
    }
}

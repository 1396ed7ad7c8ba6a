package cover;

import com.solid.callend.bean.Config;

/**
 * The CallEnd config applied last (from the server, the stored copy or the bundled asset).
 */
public class ConfigHolder {
    /**
     * Starts null; holds only the config assigned last.
     */
    public static Config config;
}

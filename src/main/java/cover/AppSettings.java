package cover;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings, shipped as the asset settings.properties (pubid and the servers' URLs).
 * A Java system property of the same key overrides the shipped value, so that a run or a test
 * can point the app at servers on this machine.
 */
public class AppSettings {

    private static Properties properties;

    public static synchronized String get(Context context, String key) {
        // Loaded once per process with the first caller's context; a failed load leaves an empty
        // Properties, so only system properties answer, and no retry happens.
        if (properties == null) {
            properties = new Properties();
            try (InputStream in = context.getAssets().open("settings.properties")) {
                properties.load(in);
            } catch (Exception e) {
                LoggerFactory.getLogger("AppSettings").error("settings.properties", e);
            }
        }
        return System.getProperty(key, properties.getProperty(key));
    }
}

/*
 * Mutable global settings; pubId must be set before ConfigLoader fetches.
 */
package cover;

public class SdkSettings {
    public static boolean enabled = true;

    public static String channel;

    public static String pubId;

}

package cover;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Builds the GET URL of the remote config (modules swipe and call_end).
 */
public class ConfigUrlBuilder {

    /**
     * The setting config_url (cover.AppSettings), when set, takes the place of baseUrl, so runs and
     * tests reach the config server on this machine. baseUrl may end in '?' or not.
     */
    public static String build(Context context, String baseUrl, String pubid, String module,
                               int sdkVersionCode, String sdkVersionName, String configVersion) {
        String setting = AppSettings.get(context, "config_url");
        String base = TextUtils.isEmpty(setting) ? baseUrl : setting;
        // appendQueryParameter encodes each value and adds '?' or '&' as needed. A null pubid or
        // configVersion is sent empty, as "pubid=", so every parameter is always present.
        Uri.Builder builder = Uri.parse(base).buildUpon()
                .appendQueryParameter("pubid", pubid == null ? "" : pubid)
                .appendQueryParameter("module", module)
                .appendQueryParameter("sdk_vc", String.valueOf(sdkVersionCode))
                .appendQueryParameter("sdk_vn", sdkVersionName)
                .appendQueryParameter("pkg", context.getPackageName())
                .appendQueryParameter("version", configVersion == null ? "" : configVersion);
        return builder.build().toString();
    }
}

package cover;

import android.graphics.Point;
import android.view.View;

import java.util.Map;

/**
 * What adapters share: reading their params (the map AdLoader builds from an AdConfig), checking
 * that an ad network's SDK is present, reporting events and tracking their ad's view.
 */
public class AdAdapterUtils {
    private static final NamedLogger LOG = LoggerFactory.getLogger("AdAdapterUtils");
    public static final long DEFAULT_TIMEOUT = 15000;

    // ---- params ----

    private static Object get(Map<String, Object> params, String key) {
        // With null params every getter below returns its default.
        return params != null ? params.get(key) : null;
    }

    private static String getString(Map<String, Object> params, String key) {
        Object value = get(params, key);
        // toString lets a JSON number stand for an id, so 12345 becomes "12345".
        return value != null ? value.toString() : null;
    }

    private static boolean getBoolean(Map<String, Object> params, String key, boolean def) {
        Object value = get(params, key);
        // A Boolean value is used as is; any other value is true only for "true" in any case. A
        // missing key gives def.
        return value instanceof Boolean ? (Boolean) value : value != null ? Boolean.parseBoolean(value.toString()) : def;
    }

    /** The framework's id of the ad (placement and unit). */
    public static String getAdId(Map<String, Object> params) {
        return getString(params, "ad_id");
    }

    /** The ad network's id of the unit, handed to its SDK. */
    public static String getUnitId(Map<String, Object> params) {
        return getString(params, "unit_id");
    }

    public static AdConfig getConfig(Map<String, Object> params) {
        Object value = get(params, "config");
        return value instanceof AdConfig ? (AdConfig) value : null;
    }

    public static long getTimeout(Map<String, Object> params) {
        Object value = get(params, "timeout");
        // Any Number is accepted, because org.json gives Integer or Long for JSON integers. A
        // missing key gives 15000 ms.
        return value instanceof Number ? ((Number) value).longValue() : DEFAULT_TIMEOUT;
    }

    public static AdType getAdType(Map<String, Object> params) {
        return AdType.of(getString(params, "type"));
    }

    public static int getSubType(Map<String, Object> params) {
        Object value = get(params, "sub_type");
        // A missing or non-numeric sub_type gives 0.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** A named AdMob size ("320x50_mb", "smart_banner", ...) or "WxH". */
    public static String getAdSize(Map<String, Object> params) {
        return getString(params, "size");
    }

    public static String getTestDeviceId(Map<String, Object> params) {
        return getString(params, "test_device_id");
    }

    public static boolean isTestMode(Map<String, Object> params) {
        return getBoolean(params, "test_mode", false);
    }

    public static boolean isStartMuted(Map<String, Object> params) {
        // start_muted, auto_show and use_custom_view default to true when the key is absent; the
        // other flags default to false.
        return getBoolean(params, "start_muted", true);
    }

    public static boolean isAutoShow(Map<String, Object> params) {
        return getBoolean(params, "auto_show", true);
    }

    public static boolean isUseCustomView(Map<String, Object> params) {
        return getBoolean(params, "use_custom_view", true);
    }

    public static boolean isWebViewRequired(Map<String, Object> params) {
        return getBoolean(params, "webview_required", false);
    }

    public static Object getBannerConfig(Map<String, Object> params) {
        return get(params, "banner_config");
    }

    public static TrackingSender getTrackingSender(Map<String, Object> params) {
        Object value = get(params, "tracking_sender");
        return value instanceof TrackingSender ? (TrackingSender) value : null;
    }

    public static AdExtras.Config getExtras(Map<String, Object> params) {
        Object value = get(params, "extras");
        return value instanceof AdExtras.Config ? (AdExtras.Config) value : null;
    }

    public static String getAppKey(Map<String, Object> params) {
        return getString(params, "app_key");
    }

    public static String getAppSecret(Map<String, Object> params) {
        return getString(params, "app_secret");
    }

    public static String getZoneId(Map<String, Object> params) {
        return getString(params, "zone_id");
    }

    /** "WxH" to a Point; null when it cannot be read. */
    public static Point parseSize(String size) {
        if (size == null) {
            return null;
        }
        // Lowercasing accepts "320X50" as (320, 50). A named size such as "smart_banner" has one
        // part, and "320x50_mb" fails to parse, so both give null.
        String[] parts = size.toLowerCase().split("x");
        try {
            return parts.length == 2 ? new Point(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- SDK presence ----

    private static boolean hasClass(String name) {
        try {
            // Class.forName also initialises the class. Throwable is caught because a missing or
            // broken SDK can raise an Error rather than an Exception.
            Class.forName(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isAdmobAvailable() {
        return hasClass("cover.AdMobBannerView");
    }

    public static boolean isApplovinAvailable() {
        return hasClass("com.applovin.adview.AppLovinAdView");
    }

    public static boolean hasInMobiLibrary() {
        return hasClass("com.inmobi.ads.InMobiNative");
    }

    public static boolean hasMoPubLibrary() {
        return hasClass("com.mopub.mobileads.MoPubView");
    }

    public static boolean hasLoopMeLibrary() {
        return hasClass("com.loopme.LoopMeBanner");
    }

    // ---- reports ----

    public static <T> void notifyFailed(String type, AdAdapterListener<T> listener, T ad, int code, String msg, Object err) {
        LOG.debug(type + " failed code:" + code + " msg:" + msg);
        // The listener must not be null; these helpers only log and then forward.
        listener.onFailed(ad, code, msg, err);
    }

    public static <T> void notifyLoaded(String type, AdAdapterListener<T> listener, T ad) {
        LOG.debug(type + " loaded");
        listener.onLoaded(ad);
    }

    public static <T> void notifyShown(String type, AdAdapterListener<T> listener, T ad) {
        LOG.debug(type + " shown");
        listener.onShown(ad);
    }

    /** A native ad's view was laid out. */
    public static <T> void recordRender(String type, AdAdapterListener<T> listener, T ad) {
        LOG.debug(type + " view created");
    }

    // ---- view tracking ----

    /** The ad counts as shown once its view is in a window. */
    public static <T> void trackView(NamedLogger log, String type, View view, final T ad, final AdAdapterListener<T> listener, boolean flag) {
        trackAdViewWithListener(log, type, view, ad, listener, flag, null);
    }

    public static <T> void setupBannerView(NamedLogger log, String type, View view, T ad, AdAdapterListener<T> listener, Object bannerConfig) {
        trackView(log, type, view, ad, listener, true);
    }

    public static <T> void trackAdViewWithListener(final NamedLogger log, final String type, View view, final T ad, final AdAdapterListener<T> listener,
                                                   boolean flag, final View.OnAttachStateChangeListener attachListener) {
        if (view == null) {
            return;
        }
        log.debug(type + " track view:" + view + " flag:" + flag);
        // The attach listener stays on the view, so onShown fires again every time the view is
        // attached.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onShown(ad);
                if (attachListener != null) {
                    attachListener.onViewAttachedToWindow(v);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (attachListener != null) {
                    attachListener.onViewDetachedFromWindow(v);
                }
            }
        });
        // A view that is already in a window gets no attach callback for the current attachment,
        // so it is reported here.
        if (view.isAttachedToWindow()) {
            listener.onShown(ad);
        }
    }

    /** Shows one view and gives the other the given visibility; either may be null. */
    public static void switchVisibility(View shown, int hiddenVisibility, View hidden) {
        if (shown != null) {
            shown.setVisibility(View.VISIBLE);
        }
        if (hidden != null) {
            hidden.setVisibility(hiddenVisibility);
        }
    }
}

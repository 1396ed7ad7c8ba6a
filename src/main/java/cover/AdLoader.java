package cover;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Loads the ad of a placement. The units of each placement are listed, in order, in the asset
 * ad_config.json ({"placement": [{"type": ..., "platform": ..., "unit_id": ..., ...}, ...]}).
 * The units are tried one after the other until one fills: a native ad is laid out with the
 * request's binder and put in the request's container, a banner's view is put there as is.
 */
public class AdLoader {
    private static final NamedLogger LOG = LoggerFactory.getLogger("AdLoader");
    public static final String CONFIG_ASSET = "ad_config.json";

    /** The adapter of each "type/platform". */
    private static final Map<String, Class<? extends Ad>> ADAPTERS = new HashMap<>();

    static {
        // Keys are the unit's "type" and "platform" joined by "/". The admob banner and
        // native_express types share one adapter.
        ADAPTERS.put("banner/admob", AdBannerAdapter.class);
        ADAPTERS.put("native_express/admob", AdBannerAdapter.class);
        ADAPTERS.put("banner/applovin", ApplovinBannerAd.class);
        ADAPTERS.put("banner/mopub", MoPubBannerAdapter.class);
        ADAPTERS.put("banner/loopme", LoopMeBannerAdapter.class);
        ADAPTERS.put("native_video/loopme", LoopMeNativeVideoAdapter.class);
        ADAPTERS.put("interstitial/admob", AdInterstitialAdapter.class);
        ADAPTERS.put("interstitial/loopme", LoopMeInterstitialAdapter.class);
        ADAPTERS.put("rewarded_video/admob", AdmobRewardedVideo.class);
        ADAPTERS.put("rewarded_video/loopme", LoopMeRewardedVideoAdapter.class);
        ADAPTERS.put("native/admob", AdmobNativeAd.class);
        ADAPTERS.put("native/clink", ClinkNativeAd.class);
        ADAPTERS.put("native/inmobi", InMobiNativeAdapter.class);
    }

    private static AdLoader instance;

    private final Map<String, List<AdConfig>> placements;
    private final TrackingSender trackingSender = new TrackingSender();

    AdLoader(String configJson) {
        placements = parse(configJson);
    }

    public static synchronized AdLoader getInstance(Context context) {
        if (instance == null) {
            // The asset is read once per process. If the read fails, "{}" yields no placements, so
            // every load reports onAdFailed(null).
            instance = new AdLoader(readAsset(context, CONFIG_ASSET));
        }
        return instance;
    }

    private static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            LOG.error("read " + name, e);
            return "{}";
        }
    }

    private static Map<String, List<AdConfig>> parse(String json) {
        Map<String, List<AdConfig>> result = new HashMap<>();
        try {
            JSONObject root = new JSONObject(json);
            for (Iterator<String> it = root.keys(); it.hasNext(); ) {
                String placement = it.next();
                // An exception here ends parsing. Placements put in the map before it are kept,
                // and the one being read and all after it are lost.
                JSONArray units = root.getJSONArray(placement);
                List<AdConfig> list = new ArrayList<>();
                for (int i = 0; i < units.length(); i++) {
                    JSONObject unit = units.getJSONObject(i);
                    Map<String, Object> values = new HashMap<>();
                    for (Iterator<String> keys = unit.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // Values keep their org.json types: Integer, Long or Double for numbers,
                        // JSONObject or JSONArray when nested, and JSONObject.NULL for null.
                        values.put(key, unit.get(key));
                    }
                    list.add(new AdConfig(placement, values));
                }
                result.put(placement, list);
            }
        } catch (Exception e) {
            LOG.error("ad config", e);
        }
        return result;
    }

    public void load(Context context, AdRequest request, AdCallback callback) {
        List<AdConfig> units = placements.get(request.placement);
        // An unknown placement tries no unit and fails straight away.
        loadUnit(context, request, units != null ? units : Collections.<AdConfig>emptyList(), 0, callback);
    }

    /** The params an adapter reads (see AdAdapterUtils) for one unit. */
    private Map<String, Object> buildParams(AdConfig config, int index) {
        // The params map is a copy, so adapters and the keys added here never change the unit's
        // stored values.
        Map<String, Object> params = new HashMap<>(config.getValues());
        if (!params.containsKey("ad_id")) {
            // Example: unit 0 of "home" gives "home/native/admob/0".
            params.put("ad_id", config + "/" + index);
        }
        // These two keys are put last, so they replace any key of the same name from the asset.
        params.put("config", config);
        params.put("tracking_sender", trackingSender);
        return params;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void loadUnit(final Context context, final AdRequest request, final List<AdConfig> units, final int index, final AdCallback callback) {
        if (index >= units.size()) {
            LOG.debug("no ad for " + request.placement);
            // The failure is always posted, even on the main thread, so onAdFailed never runs
            // inside the caller's load().
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onAdFailed(null);
                }
            });
            return;
        }
        AdConfig config = units.get(index);
        Class<? extends Ad> adapter = ADAPTERS.get(config.getType() + "/" + config.getPlatform());
        Ad ad;
        try {
            // A type/platform with no adapter gives null here. The call then throws, and the unit
            // is skipped like one whose adapter cannot be built.
            ad = adapter.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            LOG.error("no adapter for " + config, e);
            loadUnit(context, request, units, index + 1, callback);
            return;
        }
        // InMobi is initialised at most once, with the unit's account_id, before the first InMobi
        // unit loads.
        if ("inmobi".equals(config.getPlatform()) && !InMobiSdkHelper.isInitialized()) {
            InMobiSdkHelper.init(context, (String) config.getValues().get("account_id"));
        }
        AdAdapterListener listener = new AdAdapterListener<Ad>() {
            @Override
            public void onLoadStart(Ad ad) {
                LOG.debug("load " + config);
            }

            @Override
            public void onLoaded(Ad ad) {
                // A fill only counts once its view is placed. A native ad without a view takes the
                // failure path and moves on to the next unit.
                if (show(context, request, ad)) {
                    callback.onAdLoaded(ad);
                } else {
                    onFailed(ad, 0, "no view", null);
                }
            }

            @Override
            public void onFailed(Ad ad, int code, String msg, Object err) {
                LOG.debug("failed " + config + " code:" + code + " msg:" + msg);
                // The failed ad is destroyed before the next unit is tried, so only one unit's ad
                // is alive at a time.
                ad.destroy();
                loadUnit(context, request, units, index + 1, callback);
            }

            @Override
            public void onShown(Ad ad) {
            }

            @Override
            public void onClicked(Ad ad) {
            }

            @Override
            public void onClosed(Ad ad) {
            }

            @Override
            public void onLeftApplication(Ad ad) {
            }

            @Override
            public void onRewarded(Ad ad, Reward reward) {
            }

            @Override
            public void onVideoCompleted(Ad ad, NoOpEvent event) {
            }
        };
        Map<String, Object> params = buildParams(config, index);
        // The order of these checks decides which load runs. An Ad of none of the first three
        // types is cast to RewardedAdAdapter and throws ClassCastException if it is not one.
        if (ad instanceof CoverAd) {
            ((CoverAd) ad).load(context, params, listener);
        } else if (ad instanceof BannerAdAdapter) {
            ((BannerAdAdapter) ad).load(context, params, listener);
        } else if (ad instanceof ActionAd) {
            ((ActionAd) ad).load(context, params, listener);
        } else {
            ((RewardedAdAdapter) ad).load(context, params, listener);
        }
    }

    /**
     * Puts a native ad's or a banner's view in the request's container, where the request has one;
     * the ad is destroyed when its view leaves the window. False if a native ad gives no view.
     */
    private boolean show(Context context, AdRequest request, final Ad ad) {
        ViewGroup container = request.adContainer;
        // With no container, or for an interstitial or rewarded ad, nothing is placed and the
        // caller shows the ad itself.
        if (container == null || !(ad instanceof CoverAd || ad instanceof BannerAdAdapter)) {
            return true;
        }
        View view = ad instanceof CoverAd
                ? ((CoverAd) ad).createAdView(context, request.viewBinder, container)
                : ((BannerAdAdapter) ad).getAdView();
        if (view == null) {
            return false;
        }
        // Removing the earlier views detaches a previous ad's view, which destroys that ad through
        // its own listener.
        container.removeAllViews();
        container.addView(view);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The listener removes itself, so destroy runs once, on the first detach, even if
                // the view is attached again later.
                v.removeOnAttachStateChangeListener(this);
                ad.destroy();
            }
        });
        return true;
    }

    /** One ad load: the placement, the container the ad goes in and the native ad's layout. */
    public static class AdRequest {
        final String placement;
        final ViewGroup adContainer;
        final NativeAdViewBinder viewBinder;

        AdRequest(Builder builder) {
            placement = builder.placement;
            adContainer = builder.adContainer;
            viewBinder = builder.viewBinder;
        }

        public static class Builder {
            private final String placement;
            private ViewGroup adContainer;
            private NativeAdViewBinder viewBinder;

            public Builder(Context context, String placement) {
                this.placement = placement;
            }

            public Builder setAdContainer(ViewGroup adContainer) {
                this.adContainer = adContainer;
                return this;
            }

            public Builder setViewBinder(NativeAdViewBinderBuilder builder) {
                // The binder is built here, so later changes to the builder passed in do not reach
                // this request.
                this.viewBinder = builder.build();
                return this;
            }

            public AdRequest build() {
                return new AdRequest(this);
            }
        }
    }
}

/*
 * Supplies a native ad from the Clink service. The ad is either taken from a prefetched ad in the
 * params extras or fetched over the network on a shared cached thread pool. load() wraps the
 * caller's listener, saves the context, tracking sender and click setting, and reports load start
 * before resolving the ad into nativeAd. Getters read fields of that ad. createAdView fills a
 * binder's view holder, records the render, starts view tracking, sends a tracking URL and makes
 * the root view open the click URL.
 */
package cover;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Clink native ads
 */
public class ClinkNativeAd extends CoverAd {

    private static final NamedLogger LOG = LoggerFactory.getLogger("AdNativeClink");

    /**
     * Shared by all instances; each network request and its loaded or failed notification run on
     * it.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Saved by load(). The click handler starts activities with it and createAdView uses it for
     * the install check, so load must come before both.
     */
    private Context context;
    private ClinkAd nativeAd;
    private TrackingSender trackingSender;
    private AdAdapterListener<CoverAd> listener;
    /**
     * Read from the extras' disableClick. When true, a click does not open the URL but is still
     * forwarded, and createAdView sends no tracking request.
     */
    private boolean clickDisabled = false;
    private boolean startMuted = true;

    @Override
    public void load(final Context context, Map<String, Object> params, AdAdapterListener<CoverAd> outerCallback) {
        this.context = context;
        adId = AdAdapterUtils.getAdId(params);
        AdEventTracker tracker = new AdEventTracker();
        AdConfig config = AdAdapterUtils.getConfig(params);
        //1. create listener
        final AdAdapterListener<CoverAd> callback = new AdCallbackWrapper<>(tracker, config, outerCallback);
        this.listener = callback;
        this.startMuted = AdAdapterUtils.isStartMuted(params);
        this.trackingSender = AdAdapterUtils.getTrackingSender(params);
        AdExtras.Config extras = AdAdapterUtils.getExtras(params);
        this.clickDisabled = extras != null ? extras.disableClick : false;
        final String appKey = AdAdapterUtils.getAppKey(params);
        final String appSecret = AdAdapterUtils.getAppSecret(params);
        final String zoneId = AdAdapterUtils.getZoneId(params);
        AdExtras.PrefetchedAd prefetchedAd = extras != null ? extras.prefetchedAd : null;
        if (prefetchedAd != null) { // 如果有ad，就直接用这个，没有就进行网络callback
            // A prefetched ad skips the network: load start is reported and the outcome is decided
            // at once, without checking appKey, appSecret or zoneId.
            LOG.debug("loadAd");
            callback.onLoadStart(this);
            //2 check ad valid
            ClinkAd ad = prefetchedAd.getAd();
            // A prefetched wrapper that holds no ad fails as No Fill.
            if (ad == null) {
                final String msg = "No Fill";
                LOG.debug("onFailed " + " msg:" + msg);
                AdAdapterUtils.notifyFailed(adType, callback, this, 1, msg, msg);
            } else {
                LOG.debug("onLoaded");
                this.nativeAd = ad;
                AdAdapterUtils.notifyLoaded(adType, callback, this);
            }
            return;
        } else if (StringUtils.isEmpty(appKey) || StringUtils.isEmpty(appSecret) || StringUtils.isEmpty(zoneId)) {
            // Without a prefetched ad, appKey, appSecret and zoneId must all be non-empty. If any
            // is missing, the load fails before load start is reported.
            final String msg = "Param Error";
            LOG.debug("onFailed " + " msg:" + msg);
            AdAdapterUtils.notifyFailed(adType, callback, this, 2, msg, msg);
            return;
        }
        LOG.debug("loadAd");
        callback.onLoadStart(this);
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                //1 get ads
                String msg = null;
                ClinkResponse bidResp = null;
                try {
                    // Requests one ad for the zone. msg records the first failing condition: a
                    // null response, a non-success status (using the server message), zero ads, or
                    // the exception's message.
                    bidResp = ClinkClient.requestAds(context, appKey, appSecret, zoneId, 1);
                    if (bidResp == null) {
                        msg = "Unknown";
                    } else if (!"success".equalsIgnoreCase(bidResp.getStatus())) {
                        msg = bidResp.getMessage();
                    } else if (bidResp.getAdCount() <= 0) {
                        msg = "NoFill";
                    } else {
                        msg = "success";
                    }
                } catch (Exception e) {
                    msg = e.getMessage();
                }
                // The ad is chosen separately from msg: it is the first entry only when the status
                // is success, the count is positive and that entry is non-null. Example: status
                // success, count 1 and a null first entry give no ad, and the failure carries msg
                // "success".
                ClinkAd ad = bidResp != null && "success".equalsIgnoreCase(bidResp.getStatus())
                        && bidResp.getAdCount() > 0 && bidResp.getAds().get(0) != null
                        ? bidResp.getAds().get(0) : null;
                if (ad != null) { // get an ad
                    LOG.debug("onLoaded");
                    // nativeAd is written on the pool thread before loaded is notified.
                    nativeAd = ad;
                    AdAdapterUtils.notifyLoaded(adType, callback, ClinkNativeAd.this);
                } else { // failed
                    LOG.debug("onFailed " + " msg:" + msg);
                    AdAdapterUtils.notifyFailed(adType, callback, ClinkNativeAd.this, 1, msg, msg);
                }
            }
        });
    }

    @Override
    public void destroy() {
        LOG.debug("destroy:" + nativeAd);
    }

    @Override
    public Object getImage() {
        return nativeAd != null ? nativeAd.getImageUrl() : null;
    }

    @Override
    public Object getIcon() {
        return nativeAd != null ? nativeAd.getIconUrl() : null;
    }

    @Override
    public String getCallToAction() {
        // Returns the ad's click URL, which the click handler opens as a deeplink; it is not
        // button text.
        return nativeAd != null ? nativeAd.getClickUrl() : null;
    }

    @Override
    public String getAdvertiser() {
        // A fixed label, which createAdView puts into the call-to-action view.
        return "Download";
    }

    @Override
    public String getHeadline() {
        return nativeAd != null ? nativeAd.getTitle() : null;
    }

    @Override
    public String getBody() {
        return nativeAd != null ? nativeAd.getDescription() : null;
    }

    @Override
    public String getPrice() {
        return null;
    }

    @Override
    public Double getRating() {
        // Always 0 rather than null, so a rating view is set to zero.
        return 0D;
    }

    @Override
    public String getStore() {
        return null;
    }

    @Override
    public void loadImage(Object image, View imageView) {
        // Accepts URL strings such as those from getImage and getIcon; empty strings and any other
        // object are ignored.
        if (image instanceof String) {
            String url = (String) image;
            if (!StringUtils.isEmpty(url)) {
                ImageLoader.getInstance().displayImage(url, ViewTargets.of(imageView));
            }
        }
    }

    @Override
    public void registerClickView(View linkView) {
        // Replaces any click listener already on the view. The URL opens only when clicks are
        // enabled and it is non-empty. The click is forwarded to the listener either way, and each
        // step catches and logs its own exceptions so that a failure in one does not stop the
        // other.
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickDisabled) {
                    try {
                        String deeplink = getCallToAction();
                        if (!StringUtils.isEmpty(deeplink)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
                            // The saved context need not be an Activity, so the new-task flag is
                            // needed to start the viewer from it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    } catch (Exception ex) {
                        LOG.error("onClick", ex);
                    }
                }
                //forward
                try {
                    if (listener != null) {
                        listener.onClicked(ClinkNativeAd.this);
                    }
                } catch (Exception ex) {
                    LOG.error("onClick", ex);
                }
            }
        });
    }

    @Override
    public View createAdView(Context context, NativeAdViewBinder binder, ViewGroup viewGroup) {
        // Returns null when no ad is loaded, the binder gives no holder, or the holder has no root
        // view. The holder is built directly in the given viewGroup.
        if (this.nativeAd == null) {
            return null;
        }
        ClinkAd ad = nativeAd;
        NativeViewHolder holder = binder.createViewHolder(viewGroup);
        if (holder == null) {
            return null;
        }
        // This root view is the one that is tracked, made clickable and returned.
        View convertView = holder.getRootView();
        if (convertView == null) {
            return null;
        }
        //render
        View view = holder.getIconView();
        if(view != null) {
            loadImage(getIcon(), view);
        }
        view = holder.getTitleView();
        if(view != null) {
            ((TextView)view).setText(getHeadline());
        }
        view = holder.getBodyView();
        if(view != null) {
            ((TextView)view).setText(getBody());
        }
        view = holder.getCallToActionView();
        if(view != null) {
            ((TextView)view).setText(getAdvertiser()); //Download
        }
        view = holder.getStoreView();
        if(view != null) {
            ((TextView)view).setText(getStore());
        }
        view = holder.getPriceView();
        if(view != null) {
            ((TextView)view).setText(getPrice());
        }
        view = holder.getRatingView();
        if(view != null) {
            holder.setRating(getRating());
        }

        //media view...
        View imageView = holder.getImageView();
        // The image is loaded and made visible only when the view is an ImageView; there is no
        // video path.
        if(imageView instanceof ImageView) {
            loadImage(getImage(), imageView);
            imageView.setVisibility(View.VISIBLE);
        }
        //record ad
        AdAdapterUtils.recordRender(adType, listener, this);
        //trace
        AdAdapterUtils.trackView(LOG, adType, convertView, this, listener, startMuted);
        //tracking
        if (!clickDisabled && trackingSender != null && !StringUtils.isEmpty(ad.getTrackingUrl())) {
            // Tracking is sent on every createAdView call when clicks are enabled, a sender exists
            // and the ad has a tracking URL. When the ad's package is installed, "&installed=1" is
            // appended to that URL as it stands.
            String trackingUrl = ad.getTrackingUrl();
            boolean installed = isPackageInstalled(this.context, ad.getPackageName());
            if (installed) {
                trackingUrl += "&installed=1";
            }
            trackingSender.send(trackingUrl);
        }
        //linkView
        registerClickView(convertView);
        return convertView;
    }

    /**
     * Any exception, such as an unknown package name, yields false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (packageInfo != null) {
                installed = true;
            }
        } catch (Exception ignored) {
        }
        return installed;
    }
}

/*
 * Loads an AppLovin standard banner into an ad view and hands that view to the caller. load()
 * wraps the caller's listener with an event tracker and checks that the library is present. It
 * then creates a banner-sized view and attaches load, display and click listeners that forward to
 * the wrapped callback. Finally it asks for the next ad, starts view tracking and keeps the view
 * in bannerView, which getAdView returns and which pause, resume and destroy act on.
 */
package cover;

import android.content.Context;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

import java.util.Map;

/**
 * Applovin 标准Banner
 */
public class ApplovinBannerAd extends BannerAdAdapter {

    private static final NamedLogger LOG = LoggerFactory.getLogger("AdBannerApplovin");
    /**
     * Assigned only at the end of load(). If the library is missing it stays null, and getAdView,
     * pause, resume and destroy do nothing.
     */
    private AppLovinAdView bannerView;

    @Override
    public void load(Context context, Map<String, Object> params, AdAdapterListener<BannerAdAdapter> outerCallback) {
        adId = AdAdapterUtils.getAdId(params);
        AdEventTracker tracker = new AdEventTracker();
        AdConfig config = AdAdapterUtils.getConfig(params);
        //1. create listener
        final AdAdapterListener<BannerAdAdapter> callback = new AdCallbackWrapper<>(tracker, config, outerCallback);
        tracker.attach(this, AdAdapterUtils.getTimeout(params), callback, LOG);
        //2. check applovin class exist
        if (!AdAdapterUtils.isApplovinAvailable()) {
            final String errMsg = "library not exist";
            LOG.debug("onFailed " + errMsg);
            AdAdapterUtils.notifyFailed(adType, callback, this, 6, errMsg, errMsg);
            return;
        }
        //3. ad unit id
        String unitId = AdAdapterUtils.getUnitId(params);
        // The unit id from params is only logged; the view is created from the banner size and the
        // context alone.
        AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.BANNER, context);
        adView.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                LOG.debug("adReceived");
                callback.onLoaded(ApplovinBannerAd.this);
            }
            @Override
            public void failedToReceiveAd(int errorCode) {
                LOG.debug("failedToReceiveAd errorCode:"+errorCode);
                // ErrorNames turns the code into a name; for example 204 gives NO_FILL, and any
                // code it does not list gives UNKNOWN.
                callback.onFailed(ApplovinBannerAd.this, 1, ErrorNames.getErrorName(errorCode), errorCode);
            }
        });
        adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                LOG.debug("adDisplayed");
                callback.onShown(ApplovinBannerAd.this);
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                // Hiding is only logged, and no closed event is sent.
                LOG.debug("adHidden");
            }
        });
        adView.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd ad) {
                LOG.debug("adClicked");
                callback.onClicked(ApplovinBannerAd.this);
            }
        });
        LOG.debug("loadAd adId:" + unitId);
        adView.loadNextAd();
        callback.onLoadStart(this);
        tracker.start();
        // View tracking starts at load time on the banner view itself, with the start-muted flag
        // read from params.
        AdAdapterUtils.trackView(LOG, adType, adView, this, callback, AdAdapterUtils.isStartMuted(params));
        this.bannerView = adView;
    }

    @Override
    public View getAdView() {
        return bannerView;
    }

    @Override
    public void pause() {
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    @Override
    public void resume() {
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    @Override
    public void destroy() {
        LOG.debug("destroy:" + bannerView);
        if (bannerView != null) {
            bannerView.destroy();
        }
    }
}

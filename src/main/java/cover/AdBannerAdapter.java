/*
 * Loads an AdMob banner or native express ad into a view, then passes the view's pause, resume and
 * destroy calls on to it. load builds an AdEventTracker and wraps the caller's listener in an
 * AdCallbackWrapper, so each result from the view's AdMobListener reaches the caller through that
 * wrapper. When the AdMob library is missing, load reports failure code 6 at once and creates no
 * view. Otherwise it configures one of two view classes, starts the request, reports the load
 * start, starts the tracker and sets the view up. Only after that does it store the view in
 * adView, which getAdView and the lifecycle methods read.
 */
package cover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.Objects;

public class AdBannerAdapter extends BannerAdAdapter {
    private static final NamedLogger LOG = LoggerFactory.getLogger("AdBannerAdmob");
    /**
     * Holds either an AdMobBannerView or an AdMobNativeExpressView. It is null before load and
     * stays null when the library is missing.
     */
    private ViewGroup adView;

    @Override
    public void load(Context context, Map<String, Object> serverExtras, AdAdapterListener<BannerAdAdapter> listener) {
        adId = AdAdapterUtils.getAdId(serverExtras);
        AdEventTracker eventTracker = new AdEventTracker<BannerAdAdapter>();
        AdConfig adConfig = AdAdapterUtils.getConfig(serverExtras);
        AdAdapterListener listenerWrapper = new AdCallbackWrapper<BannerAdAdapter>(eventTracker, adConfig, listener);
        // The tracker is attached before the library check, so it is attached on the failure path
        // as well as on the load path.
        eventTracker.attach(this, AdAdapterUtils.getTimeout(serverExtras), listenerWrapper, LOG);
        if (!AdAdapterUtils.isAdmobAvailable()) {
            LOG.d("onFailed library not exist");
            // On this path no view is created. getAdView stays null, and pause, resume and destroy
            // do nothing because the instanceof checks fail.
            AdAdapterUtils.notifyFailed(adType, listenerWrapper, this, 6, "library not exist", "library not exist");
        } else {
            String adUnitId = AdAdapterUtils.getUnitId(serverExtras);

            // Objects.equals gives false when the extras carry no ad type, so a missing type
            // selects the plain banner branch.
            boolean isNativeExpress = Objects.equals(AdAdapterUtils.getAdType(serverExtras), AdType.NATIVE_EXPRESS);
            // A missing size string becomes SMART_BANNER in parseAdSize. An unknown key goes
            // through the custom-size parse.
            AdSize adSizeFormat = AdUtils.parseAdSize(AdAdapterUtils.getAdSize(serverExtras));

            AdMobListener adMobListener = new AdMobListener() {
                @Override
                public void onAdLoaded() {
                    LOG.d("onAdLoaded");
                    listenerWrapper.onLoaded(AdBannerAdapter.this);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    LOG.d("onAdFailedToLoad errorCode:" + errorCode + " errorMsg:" + AdUtils.errorCodeName(errorCode));
                    // A failure reaches the wrapper with 1, the code's name from errorCodeName and
                    // the raw code. For example, a code outside the four named ones arrives as
                    // ERROR_CODE_UNKNOWN.
                    listenerWrapper.onFailed(AdBannerAdapter.this, 1, AdUtils.errorCodeName(errorCode), errorCode);

                }

                @Override
                public void onAdOpened() {
                    LOG.d("onAdOpened");
                    // This adapter treats onAdOpened as a click, and its listener never calls
                    // onShown.
                    listenerWrapper.onClicked(AdBannerAdapter.this);
                }

                @Override
                public void onAdClosed() {
                    LOG.d("onAdClosed");
                    listenerWrapper.onClosed(AdBannerAdapter.this);
                }

                @Override
                public void onAdLeftApplication() {
                    LOG.d("onAdLeftApplication");
                    listenerWrapper.onLeftApplication(AdBannerAdapter.this);
                }
            };


            if (!isNativeExpress) {
                AdMobBannerView adViewLocal = new AdMobBannerView(context);
                adViewLocal.setAdSize(adSizeFormat);
                adViewLocal.setAdUnitId(adUnitId);
                adViewLocal.setAdListener(adMobListener);
                LOG.d("loadAd nativeExpress:" + isNativeExpress + " adId:" + adUnitId + " adSize:" + AdUtils.adSizeName(adSizeFormat));

                AdRequest.Builder builder = new AdRequest.Builder();
                String testDeviceId = AdAdapterUtils.getTestDeviceId(serverExtras);
                // The test device is added only when getTestDeviceId returns a non-empty value.
                if (!StringUtils.isEmpty(testDeviceId)) {
                    builder.addTestDevice(testDeviceId);
                }
                adViewLocal.loadAd(builder.build());

                // onLoadStart and the tracker start both run after loadAd has been issued.
                listenerWrapper.onLoadStart(this);
                eventTracker.start();

                AdAdapterUtils.setupBannerView(LOG, adType, adViewLocal, this, listenerWrapper, AdAdapterUtils.getBannerConfig(serverExtras));
                adView = adViewLocal;
            } else {
                AdMobNativeExpressView adViewLocal = new AdMobNativeExpressView(context);
                // Only the native express view gets WRAP_CONTENT layout parameters in this method.
                adViewLocal.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                adViewLocal.setAdSize(adSizeFormat);
                adViewLocal.setAdUnitId(adUnitId);
                adViewLocal.setAdListener(adMobListener);
                LOG.d("loadAd nativeExpress:" + isNativeExpress + " adId:" + adUnitId + " adSize:" + AdUtils.adSizeName(adSizeFormat));


                AdRequest.Builder builder = new AdRequest.Builder();
                String testDeviceId = AdAdapterUtils.getTestDeviceId(serverExtras);
                if (!StringUtils.isEmpty(testDeviceId)) {
                    builder.addTestDevice(testDeviceId);
                }
                adViewLocal.loadAd(builder.build());

                listenerWrapper.onLoadStart(this);
                eventTracker.start();

                // adView is assigned only after setupBannerView, so getAdView returns null until
                // this branch completes.
                AdAdapterUtils.setupBannerView(LOG, adType, adViewLocal, this, listenerWrapper, AdAdapterUtils.getBannerConfig(serverExtras));
                adView = adViewLocal;
            }

        }

    }

    @Override
    public View getAdView() {
        return adView;
    }


    @Override
    public void pause() {
        // A null adView fails both instanceof tests, so pause before load, or after the
        // missing-library path, does nothing. resume and destroy follow the same pattern.
        if (adView instanceof AdMobBannerView) ((AdMobBannerView) adView).pause();
        if (adView instanceof AdMobNativeExpressView) ((AdMobNativeExpressView) adView).pause();
    }

    @Override
    public void resume() {
        if (adView instanceof AdMobBannerView) ((AdMobBannerView) adView).resume();
        if (adView instanceof AdMobNativeExpressView) ((AdMobNativeExpressView) adView).resume();

    }

    @Override
    public void destroy() {
        // destroy tears down the view but leaves adView pointing at it, so getAdView still returns
        // the destroyed view.
        LOG.d("destroy:" + adView);
        if (adView instanceof AdMobBannerView) ((AdMobBannerView) adView).destroy();
        if (adView instanceof AdMobNativeExpressView) ((AdMobNativeExpressView) adView).destroy();
    }
}

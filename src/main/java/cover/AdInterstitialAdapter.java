/*
 * Loads an AdMob interstitial and shows it when asked. load wraps the caller's listener in an
 * AdCallbackWrapper tied to a new AdEventTracker and keeps that wrapper in a field. If the library
 * is missing, it reports failure code 6. Otherwise it creates an InterstitialAdView, starts its
 * request, reports the load start and starts the tracker. The view's AdMobListener turns opening
 * into onShown, and turns leaving the app into a click plus onLeftApplication. show must come
 * after load has stored the view, and it shows only an ad whose isLoaded is true.
 */
package cover;

import android.content.Context;

import java.util.Map;

public class AdInterstitialAdapter extends ActionAd {
    private static final NamedLogger LOG = LoggerFactory.getLogger("AdInterstitialAdmob");

    /**
     * Set only at the end of the library-present branch of load. While it is null, show does
     * nothing.
     */
    private InterstitialAdView interstitialView;
    private AdAdapterListener<ActionAd> listener;

    @Override
    public void load(Context context, Map<String, Object> serverExtras, AdAdapterListener<ActionAd> listener) {
        adId = AdAdapterUtils.getAdId(serverExtras);
        AdEventTracker eventTracker = new AdEventTracker<ActionAd>();
        AdConfig adConfig = AdAdapterUtils.getConfig(serverExtras);
        AdAdapterListener listenerWrapper = new AdCallbackWrapper<ActionAd>(eventTracker, adConfig, listener);
        eventTracker.attach(this, AdAdapterUtils.getTimeout(serverExtras), listenerWrapper, LOG);

        // The wrapper is stored before the library check, so show() notifies through the same
        // wrapper that load used.
        this.listener = listenerWrapper;
        if (!AdAdapterUtils.isAdmobAvailable()) {
            LOG.d("onFailed library not exist");
            AdAdapterUtils.notifyFailed(adType, listenerWrapper, this, 6, "library not exist", "library not exist");
        } else {
            String adUnitId = AdAdapterUtils.getUnitId(serverExtras);
            InterstitialAdView interstitialAdView = new InterstitialAdView(context);
            interstitialAdView.setAdUnitId(adUnitId);
            AdMobListener adMobListener = new AdMobListener() {
                @Override
                public void onAdLoaded() {
                    LOG.d("onAdLoaded");
                    listenerWrapper.onLoaded(AdInterstitialAdapter.this);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    LOG.d("onAdFailedToLoad errorCode:" + errorCode + " errorMsg:" + AdUtils.errorCodeName(errorCode));
                    // Load failures pass 1 as the second argument, the name from
                    // AdUtils.errorCodeName as the message and the raw AdMob code as the last
                    // argument.
                    listenerWrapper.onFailed(AdInterstitialAdapter.this, 1, AdUtils.errorCodeName(errorCode), errorCode);

                }

                @Override
                public void onAdOpened() {
                    LOG.d("onAdOpened");
                    // Opening the ad reports onShown. show() also calls AdAdapterUtils.notifyShown
                    // right after interstitialView.show().
                    listenerWrapper.onShown(AdInterstitialAdapter.this);
                }

                @Override
                public void onAdClosed() {
                    LOG.d("onAdClosed");
                    listenerWrapper.onClosed(AdInterstitialAdapter.this);
                }

                @Override
                public void onAdLeftApplication() {
                    LOG.d("onAdLeftApplication");
                    // The click is reported before onLeftApplication, in that order, for the
                    // same event.
                    listenerWrapper.onClicked(AdInterstitialAdapter.this);
                    listenerWrapper.onLeftApplication(AdInterstitialAdapter.this);
                }
            };

            interstitialAdView.setAdListener(adMobListener);
            LOG.d("loadAd adId:" + adUnitId);
            AdRequest.Builder builder = new AdRequest.Builder();
            String testDeviceId = AdAdapterUtils.getTestDeviceId(serverExtras);
            if (!StringUtils.isEmpty(testDeviceId)) {
                builder.addTestDevice(testDeviceId);
            }
            interstitialAdView.loadAd(builder.build());


            listenerWrapper.onLoadStart(this);
            eventTracker.start();

            interstitialView = interstitialAdView;
        }
    }

    @Override
    public void show() {
        LOG.d("show loaded:" + (interstitialView != null ? interstitialView.isLoaded() : false));
        if (interstitialView != null) {
            // When isLoaded is false the call shows nothing and sends no callback, so a caller
            // that shows too early gets no signal.
            if (interstitialView.isLoaded()) {
                interstitialView.show();
                AdAdapterUtils.notifyShown(adType, listener, this);
            }
        }
    }

    @Override
    public void destroy() {
        // Only logs the current view. interstitialView and listener keep their values afterwards.
        LOG.d("destroy:" + interstitialView);
    }
}

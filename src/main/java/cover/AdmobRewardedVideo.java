/*
 * Loads and shows an AdMob rewarded video through the SDK's rewarded video instance for the given
 * context. load() wraps the caller's listener with an event tracker, checks that the library is
 * present, and installs a listener that forwards SDK events to the wrapped callback. It then
 * requests the unit and stores the instance. show() plays the video only when that instance
 * reports it is loaded, and the lifecycle methods pass pause, resume and destroy to it when it
 * exists.
 */
package cover;

import android.content.Context;

import java.util.Map;

/**
 * AdMob 激励视频
 */
public class AdmobRewardedVideo extends RewardedAdAdapter {

    private static final NamedLogger LOG = LoggerFactory.getLogger("AdRewardedVideoAdmob");

    /**
     * The wrapped callback saved by load(); show() uses it to report the shown event.
     */
    private AdAdapterListener<RewardedAdAdapter> listener;
    /**
     * Assigned only after loadAd is issued. It stays null when the library is missing, so show and
     * the lifecycle methods then do nothing.
     */
    private RewardedVideoAd rewardedAd;

    @Override
    public void load(Context context, Map<String, Object> params, AdAdapterListener<RewardedAdAdapter> outerCallback) {
        adId = AdAdapterUtils.getAdId(params);
        AdEventTracker tracker = new AdEventTracker();
        AdConfig config = AdAdapterUtils.getConfig(params);
        //1. create listener
        final AdAdapterListener<RewardedAdAdapter> callback = new AdCallbackWrapper<>(tracker, config, outerCallback);
        tracker.attach(this, AdAdapterUtils.getTimeout(params), callback, LOG);
        this.listener = callback;
        //2. check admob class exist
        if (!AdAdapterUtils.isAdmobAvailable()) {
            final String errMsg = "library not exist";
            LOG.debug("onFailed " + errMsg);
            AdAdapterUtils.notifyFailed(adType, callback, this, 6, errMsg, errMsg);
            return;
        }
        //3. ad unit id
        final String unitId = AdAdapterUtils.getUnitId(params);
        //4. create rewarded video ad
        RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        // The SDK returns its rewarded video instance for this context. Setting the listener here
        // replaces any listener set on that instance before.
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                LOG.debug("onRewardedVideoAdLoaded");
                callback.onLoaded(AdmobRewardedVideo.this);
            }

            @Override
            public void onRewardedVideoAdOpened() {
                LOG.debug("onRewardedVideoAdOpened");
                // Opening the video is reported as shown; show() also notifies shown through
                // AdAdapterUtils.
                callback.onShown(AdmobRewardedVideo.this);
            }

            @Override
            public void onRewardedVideoStarted() {
                LOG.debug("onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                LOG.debug("onRewardedVideoAdClosed");
                callback.onClosed(AdmobRewardedVideo.this);
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                LOG.debug("onRewarded reward:" + rewardItem);
                // The reward item is only logged, and the callback receives an empty Reward
                // object.
                callback.onRewarded(AdmobRewardedVideo.this, new AdAdapterListener.Reward() {
                });
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                LOG.debug("onRewardedVideoAdLeftApplication");
                // Leaving the application is reported as a click first and then as a leave-app
                // event.
                callback.onClicked(AdmobRewardedVideo.this);
                callback.onLeftApplication(AdmobRewardedVideo.this);
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                LOG.debug("onRewardedVideoAdFailedToLoad errorCode:" + errorCode + " errorMsg:" + AdUtils.errorCodeName(errorCode));
                callback.onFailed(AdmobRewardedVideo.this, 1, AdUtils.errorCodeName(errorCode), errorCode);
            }
        });
        LOG.debug("loadAd adId:" + unitId);
        AdRequest.Builder reqBuilder = new AdRequest.Builder();
        String testId = AdAdapterUtils.getTestDeviceId(params);
        if (!StringUtils.isEmpty(testId) ) {
            //debug device.
            reqBuilder.addTestDevice(testId);
        }
        rewardedVideoAd.loadAd(unitId, reqBuilder.build());
        callback.onLoadStart(this);
        tracker.start();
        // Stored after the request starts, so show() checks the same instance the listener reports
        // on.
        this.rewardedAd = rewardedVideoAd;
    }

    @Override
    public void show() {
        LOG.debug("show loaded:" + (rewardedAd != null ? rewardedAd.isLoaded() : false));
        // Does nothing until the SDK reports the video as loaded.
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            rewardedAd.show();
            AdAdapterUtils.notifyShown(adType, listener, this);
        }
    }

    @Override
    public void onPause(Context context) {
        LOG.debug("on pause:" + rewardedAd);
        if (rewardedAd != null) {
            rewardedAd.pause(context);
        }
    }

    @Override
    public void onResume(Context context) {
        LOG.debug("on resume:" + rewardedAd);
        if (rewardedAd != null) {
            rewardedAd.resume(context);
        }
    }

    @Override
    public void onDestroy(Context context) {
        // Passes the context to the SDK's destroy, while destroy() below calls the form that takes
        // no argument.
        LOG.debug("on destroy:" + rewardedAd);
        if (rewardedAd != null) {
            rewardedAd.destroy(context);
        }
    }

    @Override
    public void destroy() {
        LOG.debug("destroy:" + rewardedAd);
        if (rewardedAd != null) {
            rewardedAd.destroy();
        }
    }
}

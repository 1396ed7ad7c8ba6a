/*
 * Adapts a LoopMe interstitial to RewardedAdAdapter. load checks for the library, obtains an
 * instance by unit id, forwards its callbacks to a wrapped listener that a timeout tracker
 * watches, and requests the ad. show displays the ad only once the SDK reports it ready, then
 * reports it shown through the stored listener. Lifecycle pause and resume only log, while
 * onDestroy and destroy both destroy the interstitial stored at the end of load.
 */
package cover;

import android.content.Context;

import com.loopme.LoopMeInterstitial;
import com.loopme.common.LoopMeError;

import java.util.Map;

public class LoopMeRewardedVideoAdapter extends RewardedAdAdapter {
	private static final NamedLogger logger = LoggerFactory.getLogger("AdRewardedVideoLoopme");
	private LoopMeInterstitial interstitial;
	/**
	 * Kept from load so show can report through the same wrapper; it is set before the library
	 * check, so it is non-null after any call to load.
	 */
	private AdAdapterListener<RewardedAdAdapter> listener;

	@Override public void load(Context context, Map<String, Object> params, final AdAdapterListener<RewardedAdAdapter> outerCallback) {
		adId = AdAdapterUtils.getAdId(params);
		final AdEventTracker tracker = new AdEventTracker<RewardedAdAdapter>();
		AdConfig config = AdAdapterUtils.getConfig(params);
		// Built before the library check, so even that failure is reported through the wrapper and
		// tracker.
		final AdAdapterListener adListener = new AdCallbackWrapper<RewardedAdAdapter>(tracker, config, outerCallback);
		tracker.attach(this, AdAdapterUtils.getTimeout(params), adListener, logger);
		this.listener = adListener;
		if (!AdAdapterUtils.hasLoopMeLibrary()) {
			logger.debug("onFailed library not exist");
			AdAdapterUtils.notifyFailed(adType, adListener, this, 6, "library not exist", "library not exist");
			return;
		}
		final String unitId = AdAdapterUtils.getUnitId(params);
		// The instance is obtained by unitId and context, the same way as for the plain
		// interstitial.
		LoopMeInterstitial loopMeInterstitial = LoopMeInterstitial.getInstance(unitId, context);
		loopMeInterstitial.setListener(new LoopMeInterstitial.Listener() {
			@Override
			public void onLoopMeInterstitialLoadSuccess(LoopMeInterstitial loopMeInterstitial) {
				logger.debug("onLoopMeInterstitialLoadSuccess");
				adListener.onLoaded(LoopMeRewardedVideoAdapter.this);
			}

			@Override
			public void onLoopMeInterstitialLoadFail(LoopMeInterstitial loopMeInterstitial, LoopMeError loopMeError) {
				logger.debug("onLoopMeInterstitialLoadFail error:" + (loopMeError == null ? null : loopMeError.getMessage()));
				// A null error produces a failure report with a null message and a null cause.
				adListener.onFailed(LoopMeRewardedVideoAdapter.this, 1, loopMeError == null ? null : loopMeError.getMessage(), loopMeError);
			}

			@Override
			public void onLoopMeInterstitialShow(LoopMeInterstitial loopMeInterstitial) {
				logger.debug("onLoopMeInterstitialShow");
				adListener.onShown(LoopMeRewardedVideoAdapter.this);
			}

			@Override
			public void onLoopMeInterstitialHide(LoopMeInterstitial loopMeInterstitial) {
				logger.debug("onLoopMeInterstitialHide");
				adListener.onClosed(LoopMeRewardedVideoAdapter.this);
			}

			@Override
			public void onLoopMeInterstitialClicked(LoopMeInterstitial loopMeInterstitial) {
				logger.debug("onLoopMeInterstitialClicked");
				adListener.onClicked(LoopMeRewardedVideoAdapter.this);
			}

			@Override
			public void onLoopMeInterstitialLeaveApp(LoopMeInterstitial loopMeInterstitial) {
				logger.debug("onLoopMeInterstitialLeaveApp");
				adListener.onLeftApplication(LoopMeRewardedVideoAdapter.this);
			}

			@Override
			public void onLoopMeInterstitialExpired(LoopMeInterstitial loopMeInterstitial) {
				// Expiry is only logged; no listener event is raised.
				logger.debug("onLoopMeInterstitialExpired");
			}

			@Override
			public void onLoopMeInterstitialVideoDidReachEnd(LoopMeInterstitial loopMeInterstitial) {
				logger.debug("onLoopMeInterstitialVideoDidReachEnd");
				// The end of the video is reported as a completion with an empty NoOpEvent, so no
				// reward amount or type is passed along.
				adListener.onVideoCompleted(LoopMeRewardedVideoAdapter.this, new AdAdapterListener.NoOpEvent() {
				});
			}
		});
		logger.debug("load adId:" + unitId);
		// onLoadStart and the timeout tracker start only after load() has been requested.
		loopMeInterstitial.load();
		adListener.onLoadStart(this);
		tracker.start();
		this.interstitial = loopMeInterstitial;
	}

	/**
	 * Before load, after a failed library check, or while isReady() is false, show does nothing
	 * and reports nothing.
	 */
	@Override public void show() {
		logger.debug("show ready:" + (this.interstitial != null ? this.interstitial.isReady() : false));
		if (this.interstitial != null && this.interstitial.isReady()) {
			this.interstitial.show();
			// The shown event is sent right after show() returns, separately from the SDK's own
			// show callback above.
			AdAdapterUtils.notifyShown(adType, this.listener, this);
		}
	}

	/**
	 * Resume and pause only log; the interstitial itself is neither resumed nor paused.
	 */
	@Override public void onResume(Context context) {
		logger.debug("on resume:" + interstitial);
	}

	@Override public void onPause(Context context) {
		logger.debug("on pause:" + interstitial);
	}

	/**
	 * onDestroy and destroy both call destroy on the same interstitial, so either path releases
	 * it.
	 */
	@Override public void onDestroy(Context context) {
		logger.debug("on destroy:" + interstitial);
		if (this.interstitial != null) {
			this.interstitial.destroy();
		}
	}

	@Override public void destroy() {
		logger.debug("destroy:" + interstitial);
		if (this.interstitial != null) {
			this.interstitial.destroy();
		}
	}
}

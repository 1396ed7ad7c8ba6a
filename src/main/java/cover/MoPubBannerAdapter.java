/*
 * Adapts a MoPub banner to BannerAdAdapter. load checks for the library, creates a MoPubView for
 * the unit id, forwards its listener callbacks to a wrapped listener that a timeout tracker
 * watches, optionally enables test mode, and starts the load before handing the view to tracking.
 * The stored view is what getAdView returns and what destroy releases.
 */
package cover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.Map;

public class MoPubBannerAdapter extends BannerAdAdapter {
	private static final NamedLogger logger = LoggerFactory.getLogger("AdBannerMopub");
	/**
	 * Held as a ViewGroup; destroy checks for MoPubView before calling its destroy, and that check
	 * also skips a null field left by a failed library check.
	 */
	private ViewGroup adView;

	@Override public void load(Context context, Map<String, Object> params, final AdAdapterListener<BannerAdAdapter> outerCallback) {
		adId = AdAdapterUtils.getAdId(params);
		final AdEventTracker tracker = new AdEventTracker<BannerAdAdapter>();
		AdConfig config = AdAdapterUtils.getConfig(params);
		// Built before the library check, so the early failure is reported through the wrapper and
		// tracker.
		final AdAdapterListener adListener = new AdCallbackWrapper<BannerAdAdapter>(tracker, config, outerCallback);
		tracker.attach(this, AdAdapterUtils.getTimeout(params), adListener, logger);
		if (!AdAdapterUtils.hasMoPubLibrary()) {
			logger.debug("onFailed library not exist");
			AdAdapterUtils.notifyFailed(adType, adListener, this, 6, "library not exist", "library not exist");
			return;
		}
		final String unitId = AdAdapterUtils.getUnitId(params);
		MoPubView view = new MoPubView(context);
		view.setAdUnitId(unitId);
		view.setBannerAdListener(new MoPubView.BannerAdListener() {
			@Override public void onBannerLoaded(MoPubView moPubView) {
				logger.debug("onBannerLoaded");
				adListener.onLoaded(MoPubBannerAdapter.this);
			}

			@Override public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
				logger.debug("onBannerFailed errorCode:" + moPubErrorCode + " errorMsg:" + MoPubErrorUtils.getMessage(moPubErrorCode));
				// The readable message comes from MoPubErrorUtils, and the raw error code is
				// passed as the cause.
				adListener.onFailed(MoPubBannerAdapter.this, 1, MoPubErrorUtils.getMessage(moPubErrorCode), moPubErrorCode);
			}

			@Override public void onBannerClicked(MoPubView moPubView) {
				logger.debug("onBannerClicked");
				adListener.onClicked(MoPubBannerAdapter.this);
			}

			// Expand and collapse are only logged and raise no listener events.
			@Override public void onBannerExpanded(MoPubView moPubView) {
				logger.debug("onBannerExpanded");
			}

			@Override public void onBannerCollapsed(MoPubView moPubView) {
				logger.debug("onBannerCollapsed");
			}
		});
		boolean testMode = AdAdapterUtils.isTestMode(params);
		// setTesting is called only when test mode is on; otherwise the view keeps its default.
		if (testMode) {
			view.setTesting(testMode);
		}
		logger.debug("loadAd adId:" + unitId + " testMode:" + testMode);
		view.loadAd();
		adListener.onLoadStart(this);
		tracker.start();

		// The view is handed to trackView with the isAutoShow(params) flag after loading starts,
		// and is stored only after that.
		AdAdapterUtils.trackView(logger, adType, view, this, adListener, AdAdapterUtils.isAutoShow(params));
		this.adView = view;
	}

	@Override public View getAdView() {
		return adView;
	}

	@Override public void pause() {
		// Do nothing!!!
	}

	@Override public void resume() {
		// Do nothing!!!
	}

	@Override public void destroy() {
		logger.debug("destroy:" + adView);
		if (this.adView instanceof MoPubView) {
			((MoPubView) this.adView).destroy();
		}
	}
}

/*
 * Adapts a LoopMe native video placement to BannerAdAdapter by driving a LoopMeBanner. load checks
 * for the library, obtains the banner for the unit id, forwards its callbacks to a wrapped
 * listener that a timeout tracker watches, binds a sized view and starts the load. The banner is
 * shown each time its view attaches to a window. The banner field, set at the end of load, is what
 * getAdView, pause, resume and destroy use; before then they return null or do nothing.
 */
package cover;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.loopme.LoopMeBanner;
import com.loopme.LoopMeBannerView;
import com.loopme.common.LoopMeError;

import java.util.Map;

public class LoopMeNativeVideoAdapter extends BannerAdAdapter {
	private static final NamedLogger logger = LoggerFactory.getLogger("AdNativeVideoLoopme");
	private LoopMeBanner banner;

	@Override public void load(Context context, Map<String, Object> params, final AdAdapterListener<BannerAdAdapter> outerCallback) {
		adId = AdAdapterUtils.getAdId(params);
		final AdEventTracker tracker = new AdEventTracker<BannerAdAdapter>();
		AdConfig config = AdAdapterUtils.getConfig(params);
		// Built before the library check, so the early failure is reported through the wrapper and
		// tracker like the later ones.
		final AdAdapterListener adListener = new AdCallbackWrapper<BannerAdAdapter>(tracker, config, outerCallback);
		tracker.attach(this, AdAdapterUtils.getTimeout(params), adListener, logger);
		if (!AdAdapterUtils.hasLoopMeLibrary()) {
			logger.debug("onFailed library not exist");
			AdAdapterUtils.notifyFailed(adType, adListener, this, 6, "library not exist", "library not exist");
			return;
		}
		final String unitId = AdAdapterUtils.getUnitId(params);
		Point size = AdAdapterUtils.parseSize(AdAdapterUtils.getAdSize(params));
		// When parseSize yields null, the default is 320 by 250, taller than the plain banner's
		// 320 by 50; both values go through dpToPx when the view is built.
		if (size == null) {
			size = new Point(320, 250);
		}
		LoopMeBanner loopMeBanner = LoopMeBanner.getInstance(unitId, context);
		loopMeBanner.setListener(new LoopMeBanner.Listener() {
			@Override
			public void onLoopMeBannerLoadSuccess(LoopMeBanner loopMeBanner) {
				logger.debug("onLoopMeBannerLoadSuccess");
				adListener.onLoaded(LoopMeNativeVideoAdapter.this);
			}

			@Override
			public void onLoopMeBannerLoadFail(LoopMeBanner loopMeBanner, LoopMeError loopMeError) {
				logger.debug("onLoopMeBannerLoadFail error:" + (loopMeError == null ? null : loopMeError.getMessage()));
				adListener.onFailed(LoopMeNativeVideoAdapter.this, 1, loopMeError == null ? null : loopMeError.getMessage(), loopMeError);
			}

			@Override
			public void onLoopMeBannerShow(LoopMeBanner loopMeBanner) {
				logger.debug("onLoopMeBannerShow");
				adListener.onShown(LoopMeNativeVideoAdapter.this);
			}

			@Override
			public void onLoopMeBannerHide(LoopMeBanner loopMeBanner) {
				logger.debug("onLoopMeBannerHide");
				adListener.onClosed(LoopMeNativeVideoAdapter.this);
			}

			@Override
			public void onLoopMeBannerClicked(LoopMeBanner loopMeBanner) {
				logger.debug("onLoopMeBannerClicked");
				adListener.onClicked(LoopMeNativeVideoAdapter.this);
			}

			@Override
			public void onLoopMeBannerLeaveApp(LoopMeBanner loopMeBanner) {
				logger.debug("onLoopMeBannerLeaveApp");
				adListener.onLeftApplication(LoopMeNativeVideoAdapter.this);
			}

			@Override
			public void onLoopMeBannerVideoDidReachEnd(LoopMeBanner loopMeBanner) {
				logger.debug("onLoopMeBannerVideoDidReachEnd");
				// The end of the video is reported as a completion with an empty NoOpEvent.
				adListener.onVideoCompleted(LoopMeNativeVideoAdapter.this, new AdAdapterListener.NoOpEvent() {
				});
			}

			@Override
			public void onLoopMeBannerExpired(LoopMeBanner loopMeBanner) {
				// Expiry is only logged; no listener event is raised.
				logger.debug("onLoopMeBannerExpired");
			}
		});
		logger.debug("loadAd adId:" + unitId);
		// The view is created at the chosen size and bound before load() is called.
		loopMeBanner.bindView(new LoopMeBannerView(context, DensityUtils.dpToPx(context, size.x), DensityUtils.dpToPx(context, size.y)));
		loopMeBanner.load();
		adListener.onLoadStart(this);
		tracker.start();

		// isAutoShow(params) is passed to the tracking helper; the attach callback calls show() on
		// every attach to a window, and detaching does nothing.
		AdAdapterUtils.trackAdViewWithListener(logger, adType, loopMeBanner.getBannerView(), this, adListener, AdAdapterUtils.isAutoShow(params), new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				loopMeBanner.show();
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
			}
		});
		// Set only after the load has started; an early return for a missing library leaves it
		// null.
		this.banner = loopMeBanner;
	}

	@Override public View getAdView() {
		return this.banner != null ? this.banner.getBannerView() : null;
	}

	@Override public void pause() {
		if (this.banner != null) {
			this.banner.pause();
		}
	}

	@Override public void resume() {
		if (this.banner != null) {
			this.banner.resume();
		}
	}

	/**
	 * A null banner, as left by a failed library check, makes this a log-only call.
	 */
	@Override public void destroy() {
		logger.debug("destroy:" + banner);
		if (this.banner != null) {
			this.banner.destroy();
		}
	}
}

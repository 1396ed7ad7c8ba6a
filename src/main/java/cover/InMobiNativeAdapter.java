/*
 * Adapts an InMobi native ad to the CoverAd contract. load checks for the SDK library, SDK
 * initialization and a usable placement id, then builds an InMobiNative whose callbacks go to a
 * wrapped listener that a timeout tracker also watches. A successful load parses the ad's JSON
 * content into adData, and the getters read from it. createAdView later fills a holder's views
 * from those getters, records the render, and binds the root view to nativeAd, unbinding it when
 * the view detaches. load must run first, because createAdView returns null while nativeAd is
 * unset.
 */
package cover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

import org.json.JSONObject;

public class InMobiNativeAdapter extends CoverAd {
	private static final NamedLogger logger = LoggerFactory.getLogger("AdNativeInmobi");

	private InMobiNative nativeAd;
	private NativeAdContent adData;
	/**
	 * The wrapped listener from load, kept so createAdView can report render and view-tracking
	 * events through the same wrapper the tracker watches.
	 */
	private AdAdapterListener<CoverAd> listener;

	@Override
	public void load(Context context, Map<String, Object> params, final AdAdapterListener<CoverAd> outerCallback) {
		adId = AdAdapterUtils.getAdId(params);
		final AdEventTracker tracker = new AdEventTracker<CoverAd>();
		AdConfig config = AdAdapterUtils.getConfig(params);
		// The wrapper is built before any check, so every failure below, including the
		// missing-library one, is reported through it rather than straight to outerCallback.
		final AdAdapterListener adListener = new AdCallbackWrapper<CoverAd>(tracker, config, outerCallback);
		tracker.attach(this, AdAdapterUtils.getTimeout(params), adListener, logger);
		listener = adListener;
		if (!AdAdapterUtils.hasInMobiLibrary()) {
			logger.debug("onFailed library not exist");
			AdAdapterUtils.notifyFailed(adType, adListener, this, 6, "library not exist", "library not exist");
			return;
		}
		final String unitId = AdAdapterUtils.getUnitId(params);

		if (!InMobiSdkHelper.isInitialized()) {
			logger.debug("InmobiNotInited");
			AdAdapterUtils.notifyFailed(adType, adListener, this, 2, "Inmobi not inited!", null);
			return;
		}
		// A negative result means unitId could not be used as a placement id.
		long placementId = InMobiSdkHelper.parsePlacementId(unitId);
		if (placementId < 0) {
			logger.debug("adId error:" + unitId);
			AdAdapterUtils.notifyFailed(adType, adListener, this, 2, "adId error:" + unitId, null);
			return;
		}

		InMobiNative inMobiNative = new InMobiNative(placementId, new InMobiNative.NativeAdListener() {
			@Override
			public void onAdLoadSucceeded(InMobiNative inMobiNative) {
				logger.debug("onAdLoadSucceeded");
				try {
					// adData is assigned before parsing, so if the JSON constructor or parse
					// throws, the getters still read from this object; onLoaded is reported either
					// way because the exception is only logged.
					adData = new NativeAdContent();
					adData.parse(new JSONObject((String) inMobiNative.getAdContent()));
				} catch (Exception e) {
					logger.error("onAdLoadSucceeded", e);
				}
				adListener.onLoaded(InMobiNativeAdapter.this);
			}

			@Override
			public void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus status) {
				logger.debug("onAdLoadFailed:" + status.getStatusCode() + ": " + status.getMessage());
				adListener.onFailed(InMobiNativeAdapter.this, 1, status.getMessage(), null);
			}

			@Override
			public void onAdDisplayed(InMobiNative inMobiNative) {
				logger.debug("onAdDisplayed");
				adListener.onShown(InMobiNativeAdapter.this);
			}

			@Override
			public void onAdDismissed(InMobiNative inMobiNative) {
				logger.debug("onAdDismissed");
				adListener.onClosed(InMobiNativeAdapter.this);
			}

			@Override
			public void onUserLeftApplication(InMobiNative inMobiNative) {
				// Leaving the application is reported as a click followed by a left-application
				// event; no other callback here reports a click.
				logger.debug("onUserLeftApplication");
				adListener.onClicked(InMobiNativeAdapter.this);
				adListener.onLeftApplication(InMobiNativeAdapter.this);
			}
		});
		inMobiNative.setNativeAdEventListener(new InMobiNative.NativeAdEventsListener() {
			@Override
			public void onAdImpressed(InMobiNative inMobiNative) {
				logger.debug("onAdImpressed");
			}
		});
		logger.debug("load adId:" + unitId);
		// onLoadStart and the timeout tracker start only after load() has been requested.
		inMobiNative.load();
		adListener.onLoadStart(this);
		tracker.start();
		// nativeAd is set only on this path, so any early return above leaves it null and
		// createAdView then returns null.
		this.nativeAd = inMobiNative;
	}

	@Override
	public void destroy() {
		logger.debug("destroy:" + nativeAd);
	}

	public Object getIcon() {
		return adData == null ? null : adData.getIconUrl();
	}

	public Object getCover() {
		return null;
	}

	public String getCategory() {
		return null;
	}

	public String getTitle() {
		return adData == null ? null : adData.getTitle();
	}

	public String getSubtitle() {
		return null;
	}

	public String getCallToAction() {
		return null;
	}

	public Double getRating() {
		return null;
	}

	public String getPrivacyText() {
		return null;
	}

	/**
	 * Only a non-empty String is loaded; a null, such as the one getCover always returns, or any
	 * other type leaves the view untouched.
	 */
	public void loadImage(Object obj, View imageView) {
		if (obj instanceof String && !StringUtils.isEmpty((String) obj)) {
			String iconUrl = (String) obj;
			ImageLoader.getInstance().displayImage(iconUrl, ViewTargets.of(imageView));
		}
	}

	public void registerView(View adView) {
		InMobiNative.bind(adView, nativeAd);
	}

	@Override
	public View createAdView(Context context, NativeAdViewBinder binder, ViewGroup container) {
		// Returns null if load has not set nativeAd, or if the binder yields no holder or no root
		// view; each slot view below is optional and is skipped when absent.
		if(nativeAd ==null)return null;
		final NativeViewHolder holder = binder.createViewHolder(container);
		if(holder==null)return null;
		View view = holder.getRootView();
		if(view==null)return null;

		View coverView = holder.getCoverView();
		if (coverView != null) {
			loadImage(getCover(), coverView);
		}
		TextView titleView = (TextView) holder.getTitleView();
		if (titleView != null) {
			titleView.setText(getTitle());
		}
		TextView subtitleView = (TextView) holder.getSubtitleView();
		if (subtitleView != null) {
			subtitleView.setText(getSubtitle());
		}
		TextView categoriesView = (TextView) holder.getCategoryView();
		if (categoriesView != null) {
			categoriesView.setText(getCategory());
		}
		TextView privacyView = (TextView) holder.getPrivacyView();
		if (privacyView != null) {
			privacyView.setText(getPrivacyText());
		}
		TextView ctaView = (TextView) holder.getCallToActionView();
		if (ctaView != null) {
			ctaView.setText(getCallToAction());
		}
		if (holder.getRatingView() != null) {
			holder.setRating(getRating());
		}
		View iconView = holder.getIconView();
		// The icon is loaded and made visible only when its slot is an ImageView; other view types
		// are left as they are.
		if (iconView instanceof ImageView) {
			loadImage(getIcon(), iconView);
			iconView.setVisibility(View.VISIBLE);
		}
		AdAdapterUtils.recordRender(adType, listener, this);
		// The render is recorded and tracking installed before registerView binds the view; the
		// detach callback unbinds that same root view.
		AdAdapterUtils.trackAdViewWithListener(logger, adType, view, this, listener, true,new View.OnAttachStateChangeListener(){

							@Override
							public void onViewAttachedToWindow(View v) {
							}

							@Override
							public void onViewDetachedFromWindow(View v) {
								InMobiNative.unbind(view);
							}});
		registerView(view);
		return view;
	}

}

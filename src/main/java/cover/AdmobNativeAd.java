/*
 * Loads one AdMob native ad, either an app-install or a content ad, and renders it into a view
 * built from a binder's view holder. load() wraps the caller's listener with an event tracker and
 * checks that the library is present and, when params require it, that WebView is installed. It
 * then registers a loaded listener for each enabled sub-type and an AdListener that forwards
 * failure, open, close and leave-app events. Whichever loaded listener fires stores the ad in the
 * shared ad field, and every getter and createAdView branch on its concrete type. createAdView
 * maps holder views onto the SDK ad view, chooses between a video media view and the static image,
 * then records the render and tracks the view through the wrapped listener saved by load().
 */
package cover;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

/**
 * Admob native ads
 */
public class AdmobNativeAd extends CoverAd {

    private static final NamedLogger LOG = LoggerFactory.getLogger("AdNativeAdmob");

    /**
     * Set by whichever loaded listener fires and null until then, so every getter and createAdView
     * return null before a load succeeds.
     */
    private NativeAd ad;
    /**
     * The wrapped callback saved by load(); createAdView passes it to render recording and view
     * tracking, so load must run first.
     */
    private AdAdapterListener<CoverAd> listener;
    /**
     * Starts true; load() overwrites it from params, and createAdView passes it on to view
     * tracking.
     */
    private boolean startMuted = true;

    /**
     * When false, createAdView never looks for or builds a media view, so video ads are shown
     * through the static image view instead.
     */
    private boolean useCustomView = true;

    /**
     * Returns as soon as the request is sent, and results arrive later through the wrapped
     * callback. Each early failure notifies the callback and returns before onLoadStart and
     * tracker.start run.
     */
    @Override
    public void load(Context context, Map<String, Object> params, AdAdapterListener<CoverAd> outerCallback) {
        adId = AdAdapterUtils.getAdId(params);
        AdEventTracker tracker = new AdEventTracker();
        AdConfig config = AdAdapterUtils.getConfig(params);
        //1. create listener
        final AdAdapterListener<CoverAd> callback = new AdCallbackWrapper<>(tracker, config, outerCallback);
        // Attached before the availability checks, so the tracker already holds this adapter, the
        // timeout and the callback when an early failure is reported; its start() runs only at the
        // end, after loadAd.
        tracker.attach(this, AdAdapterUtils.getTimeout(params), callback, LOG);
        // Saved for createAdView, which needs this wrapped callback to record the render and track
        // the view.
        this.listener = callback;
        startMuted = AdAdapterUtils.isStartMuted(params);
        useCustomView = AdAdapterUtils.isUseCustomView(params);
        //2. check admob class exist
        if (!AdAdapterUtils.isAdmobAvailable()) {
            final String errMsg = "library not exist";
            LOG.debug("onFailed " + errMsg);
            // The message is passed as both detail arguments, and no request is made.
            AdAdapterUtils.notifyFailed(adType, callback, this, 6, errMsg, errMsg);
            return;
        }
        //3. ad unit id
        final String unitId = AdAdapterUtils.getUnitId(params);
        //4. ad type sub
        final int adTypeSub = AdAdapterUtils.getSubType(params);
        //5. check webview
        if (AdAdapterUtils.isWebViewRequired(params)) {
            // Checked only when params ask for it; a missing WebView fails the load with 0 as the
            // last argument instead of the message.
            if (!AdUtils.isWebViewInstalled(context)) {
                final String errMsg = "webview not exist!";
                AdAdapterUtils.notifyFailed(adType, callback, this, 5, errMsg, 0);
                return;
            }
        }
        //6. create AdLoader
        AdMobLoader.Builder builder = new AdMobLoader.Builder(context, unitId);
        //6.1 install ad
        if (adTypeSub == 0 || (AdType.APP_INSTALL.getMask() & adTypeSub) != 0) {
            // A sub-type of 0 requests app-install ads by default; any other value needs the
            // APP_INSTALL mask bit. Example: adTypeSub 0 enables only app-install, because the
            // content branch below needs its own bit set.
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                    LOG.debug("onAppInstallAdLoaded");
                    // The ad is stored before notifying, so code run from onLoaded can already use
                    // the getters and createAdView.
                    AdmobNativeAd.this.ad = ad;
                    callback.onLoaded(AdmobNativeAd.this);
                }
            });
        }
        //6.2 content ad
        if ((AdType.CONTENT.getMask() & adTypeSub) != 0) {
            // Content ads are requested only when the CONTENT mask bit is set in adTypeSub. Both
            // branches can be registered at once, and whichever ad is delivered later replaces ad.
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd ad) {
                    LOG.debug("onContentAdLoaded");
                    AdmobNativeAd.this.ad = ad;
                    callback.onLoaded(AdmobNativeAd.this);
                }
            });
        }
        //6.3 load listener
        LOG.debug("loadAd adId:" + unitId + " subType:" + adTypeSub);
        // Only failures and interaction events are forwarded here. The loaded signal comes from
        // the type-specific listeners above, so onAdLoaded just logs.
        builder.withAdListener(new AdMobListener() {
            @Override
            public void onAdLoaded() {
                LOG.debug("onAdLoaded");
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                LOG.debug("onAdFailedToLoad errorCode:" + errorCode + " errorMsg:" + AdUtils.errorCodeName(errorCode));
                // The SDK code is turned into a name by AdUtils, and the raw code is passed as the
                // last argument.
                callback.onFailed(AdmobNativeAd.this, 1, AdUtils.errorCodeName(errorCode), errorCode);
            }

            @Override
            public void onAdOpened() {
                LOG.debug("onAdOpened");
                // The ad being opened is reported to the callback as a click.
                callback.onClicked(AdmobNativeAd.this);
            }

            @Override
            public void onAdClosed() {
                LOG.debug("onAdClosed");
                callback.onClosed(AdmobNativeAd.this);
            }

            @Override
            public void onAdLeftApplication() {
                LOG.debug("onAdLeftApplication");
                callback.onLeftApplication(AdmobNativeAd.this);
            }
        });
        //6.4 build
        AdMobLoader adLoader = builder.withNativeAdOptions(new NativeAdOptions.Builder().setReturnUrlsForImageAssets(true).build()).build();
        AdRequest.Builder reqBuilder = new AdRequest.Builder();
        // A non-empty test device id from params is added to the request; an empty one adds
        // nothing.
        String testId = AdAdapterUtils.getTestDeviceId(params);
        if (!StringUtils.isEmpty(testId)) {
            reqBuilder.addTestDevice(testId);
        }
        adLoader.loadAd(reqBuilder.build());
        // onLoadStart is reported only after loadAd has been issued, and the tracker is started
        // last.
        callback.onLoadStart(this);
        tracker.start();
    }

    @Override
    public void destroy() {
        LOG.debug("destroy:" + ad);
        // Destroys whichever concrete ad was delivered and does nothing when none has been loaded.
        if (ad instanceof NativeAppInstallAd) {
            ((NativeAppInstallAd)ad).destroy();
        }
        if (ad instanceof NativeContentAd) {
            ((NativeContentAd)ad).destroy();
        }
    }

    @Override
    public Object getImage() {
        // Returns the first entry of the ad's image list through AdUtils.getItemAt, for either ad
        // type.
        if (ad instanceof NativeAppInstallAd) {
            return AdUtils.getItemAt(((NativeAppInstallAd)ad).getImages(),0);
        } else if (ad instanceof NativeContentAd) {
            return AdUtils.getItemAt(((NativeContentAd)ad).getImages(),0);
        }
        return null;
    }

    @Override
    public Object getIcon() {
        if (ad instanceof NativeAppInstallAd) {
            return ((NativeAppInstallAd)ad).getIcon();
        } else if (ad instanceof NativeContentAd) {
            // Content ads supply their logo where app-install ads supply their icon.
            return ((NativeContentAd)ad).getLogo();
        }
        return null;
    }

    @Override
    public String getCallToAction() {
        if (ad instanceof NativeAppInstallAd) {
            return StringUtils.asString(((NativeAppInstallAd)ad).getCallToAction());
        } else if (ad instanceof NativeContentAd) {
            return StringUtils.asString(((NativeContentAd)ad).getCallToAction());
        }
        return null;
    }

    @Override
    public String getAdvertiser() {
        // Only content ads carry an advertiser, so app-install ads and an unloaded adapter give
        // null.
        if (!(ad instanceof NativeAppInstallAd) && ad instanceof NativeContentAd) {
            return StringUtils.asString(((NativeContentAd)ad).getAdvertiser());
        }
        return null;
    }

    @Override
    public String getHeadline() {
        if (ad instanceof NativeAppInstallAd) {
            return StringUtils.asString(((NativeAppInstallAd)ad).getHeadline());
        } else if (ad instanceof NativeContentAd) {
            return StringUtils.asString(((NativeContentAd)ad).getHeadline());
        }
        return null;
    }

    @Override
    public String getBody() {
        if (ad instanceof NativeAppInstallAd) {
            return StringUtils.asString(((NativeAppInstallAd)ad).getBody());
        } else if (ad instanceof NativeContentAd) {
            return StringUtils.asString(((NativeContentAd)ad).getBody());
        }
        return null;
    }

    @Override
    public String getPrice() {
        // Price, like rating and store below, exists only on app-install ads; content ads and an
        // unloaded adapter give null.
        String r = null;
        if (ad instanceof NativeAppInstallAd) {
            r = StringUtils.asString(((NativeAppInstallAd)ad).getPrice());
        } else if (ad instanceof NativeContentAd) {
            r = null;
        }
        return r;
    }

    @Override
    public Double getRating() {
        Double r = null;
        if (ad instanceof NativeAppInstallAd) {
            r = ((NativeAppInstallAd)ad).getStarRating();
        } else if (ad instanceof NativeContentAd) {
            r = null;
        }
        return r;
    }

    @Override
    public String getStore() {
        String r = null;
        if (ad instanceof NativeAppInstallAd) {
            r = StringUtils.asString(((NativeAppInstallAd)ad).getStore());
        } else if (ad instanceof NativeContentAd) {
            r = null;
        }
        return r;
    }

    @Override
    public void loadImage(Object image, View imageView) {
        // Only SDK image assets with a non-null Uri are shown, through the shared ImageLoader. Any
        // other object, including null from getImage, leaves the view untouched.
        if(image instanceof NativeAd.Image) {
            NativeAd.Image item = (NativeAd.Image)image;
            Uri uri = item.getUri();
            if(uri != null) {
                String url = uri.toString();
                ImageLoader.getInstance().displayImage(url, ViewTargets.of(imageView));
            }
        }
    }

    /**
     * Left empty because clicks on this ad reach the callback through the AdListener's onAdOpened.
     */
    @Override
    public void registerClickView(View linkView) {
        //do nothing
    }

    /**
     * Returns null when no ad is loaded or the binder yields no holder. The binder builds its
     * holder inside the SDK ad view. Each asset view it finds is filled from this adapter's
     * getters, and most are registered with the ad view before the holder's root view is added.
     */
    @Override
    public View createAdView(Context context, NativeAdViewBinder binder, ViewGroup viewGroup) {
        if(ad instanceof NativeAppInstallAd) {
            NativeAppInstallAd install = (NativeAppInstallAd)ad;
            NativeAppInstallAdView adView = new NativeAppInstallAdView(context);
            // Text assets are cast to TextView, so the binder must supply TextViews for title,
            // body, call to action, store, price and advertiser.
            NativeViewHolder holder = binder.createViewHolder(adView);
            if (holder == null) {
                return null;
            }
            //render
            View view = holder.getIconView();
            if(view != null) {
                loadImage(getIcon(), view);
                adView.setIconView(view);
            }
            view = holder.getTitleView();
            if(view != null) {
                ((TextView)view).setText(getHeadline());
                adView.setHeadlineView(view);
            }
            view = holder.getBodyView();
            if(view != null) {
                ((TextView)view).setText(getBody());
                adView.setBodyView(view);
            }
            view = holder.getCallToActionView();
            if(view != null) {
                ((TextView)view).setText(getCallToAction());
                adView.setCallToActionView(view);
            }
            // Store, price and rating are filled but, unlike the views above, are not registered
            // with the ad view.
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
            boolean isVideoExist = install.getVideoController() != null && install.getVideoController().hasVideoContent();
            // A media view is used only when custom views are enabled and the video controller
            // reports video content. If the holder has no media view, one is created in the
            // holder's media container or, when that is missing, in the image view's parent.
            view = holder.getImageView();
            View mediaView = null;
            if(useCustomView && isVideoExist) {
                mediaView = holder.getMediaView();
                View mediaContainer = holder.getMediaContainer();
                if(mediaView == null) {
                    if(mediaContainer == null && view != null) {
                        mediaContainer = (View)view.getParent();
                    }
                    mediaView = createMediaView(mediaContainer);
                }
            }
            //process
            if(view != null) {
                //hide
                view.setVisibility(View.GONE);
            }
            // The image view is always hidden first. With video and a MediaView, the MediaView is
            // registered and the image stays hidden. Otherwise the image is loaded and registered.
            // Example: video is present but createMediaView returned null, so the image branch
            // runs.
            if(mediaView instanceof MediaView && isVideoExist) {
                adView.setMediaView((MediaView)mediaView);
                AdAdapterUtils.switchVisibility(mediaView, View.GONE, view);
            } else if(view instanceof ImageView) {
                loadImage(getImage(), view);
                adView.setImageView(view);
                AdAdapterUtils.switchVisibility(view, View.GONE, mediaView);
            }
            // The root view is added once the assets are registered, and setNativeAd then binds
            // the ad to the filled view.
            view = holder.getRootView();
            adView.addView(view);
            adView.setNativeAd(install);
            // Every successful render records the render and starts view tracking, using the
            // startMuted value set by load().
            AdAdapterUtils.recordRender(adType, listener, this);
            AdAdapterUtils.trackView(LOG, adType, adView, this, listener, startMuted);
            registerClickView(adView);
            return adView;
        }
        // Works like the app-install branch, except that the icon view is registered as the logo
        // view and an advertiser view is also filled and registered.
        if(ad instanceof NativeContentAd) {
            NativeContentAd content = (NativeContentAd)ad;
            NativeContentAdView adView = new NativeContentAdView(context);
            NativeViewHolder holder = binder.createViewHolder(adView);
            if (holder == null) {
                return null;
            }
            //render
            View view = holder.getIconView();
            if(view != null) {
                loadImage(getIcon(), view);
                adView.setLogoView(view);
            }
            view = holder.getTitleView();
            if(view != null) {
                ((TextView)view).setText(getHeadline());
                adView.setHeadlineView(view);
            }
            view = holder.getBodyView();
            if(view != null) {
                ((TextView)view).setText(getBody());
                adView.setBodyView(view);
            }
            view = holder.getCallToActionView();
            if(view != null) {
                ((TextView)view).setText(getCallToAction());
                adView.setCallToActionView(view);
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
            //advertiser
            view = holder.getAdvertiserView();
            if(view != null) {
                ((TextView)view).setText(getAdvertiser());
                adView.setAdvertiserView(view);
            }
            //media view...
            boolean isVideoExist = content.getVideoController() != null && content.getVideoController().hasVideoContent();
            view = holder.getImageView();
            View mediaView = null;
            if(useCustomView && isVideoExist) {
                mediaView = holder.getMediaView();
                View mediaContainer = holder.getMediaContainer();
                if(mediaView == null) {
                    if(mediaContainer == null && view != null) {
                        mediaContainer = (View)view.getParent();
                    }
                    mediaView = createMediaView(mediaContainer);
                }
            }
            //process
            if(view != null) {
                //hide
                view.setVisibility(View.GONE);
            }
            if(mediaView instanceof MediaView && isVideoExist) {
                adView.setMediaView((MediaView)mediaView);
                AdAdapterUtils.switchVisibility(mediaView, View.GONE, view);
            } else if(view instanceof ImageView) {
                loadImage(getImage(), view);
                adView.setImageView(view);
                AdAdapterUtils.switchVisibility(view, View.GONE, mediaView);
            }
            view = holder.getRootView();
            adView.addView(view);
            adView.setNativeAd(content);
            AdAdapterUtils.recordRender(adType, listener, this);
            AdAdapterUtils.trackView(LOG, adType, adView, this, listener, startMuted);
            registerClickView(adView);
            return adView;
        }
        return null;
    }

    /**
     * Returns null when the container is missing, is not a ViewGroup, or construction fails. The
     * view is MATCH_PARENT both ways and is appended as the container's last child.
     */
    private static MediaView createMediaView(View mediaContainer) {
        MediaView mediaView = null;
        if (mediaContainer != null && mediaContainer instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup)mediaContainer;
            try {
                mediaView = new MediaView(mediaContainer.getContext());
                mediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                viewGroup.addView(mediaView);
            } catch (Exception ex) {
                // Any failure while building or adding the view is logged and gives null, so
                // createAdView falls back to the image view.
                LOG.error("createMediaView: ", ex);
                mediaView = null;
            }
        }
        return mediaView;
    }
}

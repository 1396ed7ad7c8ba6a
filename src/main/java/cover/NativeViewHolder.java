package cover;

import android.view.View;
import android.widget.RatingBar;

/**
 * The parts of one inflated native ad layout. A part the binder names no id for is null; the
 * binder has no ids for store, price, rating, media, advertiser, cover, subtitle and category.
 */
public class NativeViewHolder {
    private final View rootView;
    /**
     * Package-private so that NativeAdViewBinder fills them. Null when no id was named or the id
     * was not found.
     */
    View iconView;
    View titleView;
    View bodyView;
    View callToActionView;
    View imagePanel;
    View imageView;
    View privacyView;

    NativeViewHolder(View rootView) {
        // The inflated root, not yet added to any parent. The caller attaches it.
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public View getIconView() {
        return iconView;
    }

    public View getTitleView() {
        return titleView;
    }

    public View getBodyView() {
        return bodyView;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public View getImageView() {
        return imageView;
    }

    /** The image panel, where a video's media view goes. */
    public View getMediaContainer() {
        return imagePanel;
    }

    public View getPrivacyView() {
        return privacyView;
    }

    public View getStoreView() {
        return null;
    }

    public View getPriceView() {
        return null;
    }

    public View getRatingView() {
        return null;
    }

    public View getMediaView() {
        return null;
    }

    public View getAdvertiserView() {
        return null;
    }

    public View getCoverView() {
        return null;
    }

    public View getSubtitleView() {
        return null;
    }

    public View getCategoryView() {
        return null;
    }

    public void setRating(Double rating) {
        View ratingView = getRatingView();
        // Does nothing unless getRatingView returns a RatingBar and rating is non-null.
        if (ratingView instanceof RatingBar && rating != null) {
            ((RatingBar) ratingView).setRating(rating.floatValue());
        }
    }
}

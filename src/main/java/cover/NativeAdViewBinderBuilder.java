package cover;

import android.content.Context;

/**
 * Names the layout a native ad is laid out in and the ids of its parts in it.
 */
public class NativeAdViewBinderBuilder {
    /**
     * Unset ids stay 0, which NativeAdViewBinder reads as "no such part".
     */
    final Context context;
    int layoutId;
    int iconViewId;
    int titleViewId;
    int bodyViewId;
    int callToActionViewId;
    int imagePanelId;
    int imageViewId;
    int choicesPanelId;
    int privacyViewId;
    int mopubPrivacyViewId;

    public NativeAdViewBinderBuilder(Context context) {
        // The context is used only to inflate when no parent is given.
        this.context = context;
    }

    /**
     * The setters return this, so calls can be chained.
     */
    public NativeAdViewBinderBuilder setLayoutId(int id) {
        layoutId = id;
        return this;
    }

    public NativeAdViewBinderBuilder setIconViewId(int id) {
        iconViewId = id;
        return this;
    }

    public NativeAdViewBinderBuilder setTitleViewId(int id) {
        titleViewId = id;
        return this;
    }

    public NativeAdViewBinderBuilder setBodyViewId(int id) {
        bodyViewId = id;
        return this;
    }

    public NativeAdViewBinderBuilder setCallToActionViewId(int id) {
        callToActionViewId = id;
        return this;
    }

    public NativeAdViewBinderBuilder setImagePanelId(int id) {
        imagePanelId = id;
        return this;
    }

    public NativeAdViewBinderBuilder setImageViewId(int id) {
        imageViewId = id;
        return this;
    }

    public NativeAdViewBinderBuilder setChoicesPanelId(int id) {
        choicesPanelId = id;
        return this;
    }

    public NativeAdViewBinderBuilder setPrivacyViewId(int id) {
        privacyViewId = id;
        return this;
    }

    public NativeAdViewBinderBuilder setMopubPrivacyViewId(int id) {
        mopubPrivacyViewId = id;
        return this;
    }

    public NativeAdViewBinder build() {
        // The binder keeps this builder, not a copy, so setters called after build change the
        // built binder too.
        return new NativeAdViewBinder(this);
    }
}

package cover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * A native ad: its parts (texts, icon, image) are laid out by the app through a
 * NativeAdViewBinder in createAdView. The getters give null until an adapter says otherwise.
 */
public abstract class CoverAd extends Ad {
    protected static final String adType = "native";

    public abstract void load(Context context, Map<String, Object> params, AdAdapterListener<CoverAd> listener);

    /** Returns the ad's view laid out in container's context, not yet added to it; null if none. */
    public abstract View createAdView(Context context, NativeAdViewBinder binder, ViewGroup container);

    /**
     * Typed Object so each adapter chooses the type; loadImage takes such a value with the view to
     * fill.
     */
    public Object getImage() {
        return null;
    }

    public Object getIcon() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public String getHeadline() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    /**
     * Double so that null can mean no rating, apart from 0.0.
     */
    public Double getRating() {
        return null;
    }

    public String getStore() {
        return null;
    }

    /**
     * The base loadImage and registerClickView do nothing; an adapter must override them for
     * either to have any effect.
     */
    public void loadImage(Object image, View imageView) {
    }

    public void registerClickView(View view) {
    }
}

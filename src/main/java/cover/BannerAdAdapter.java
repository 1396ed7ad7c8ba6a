package cover;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * An ad that is a view: banners and native video. AdLoader calls load; adapters override load
 * and getAdView.
 */
public abstract class BannerAdAdapter extends Ad {
    /** Token naming the ad kind in AdAdapterUtils' reports. */
    protected static final String adType = "banner";

    /**
     * The base load does nothing and never calls listener, so an adapter that does not override it
     * never reports back.
     */
    public void load(Context context, Map<String, Object> params, AdAdapterListener<BannerAdAdapter> listener) {
    }

    public View getAdView() {
        return null;
    }

    public void pause() {
    }

    public void resume() {
    }
}

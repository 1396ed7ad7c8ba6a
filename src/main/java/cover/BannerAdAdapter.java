package cover;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * An ad that is a view: banners and native video. AdLoader calls load; adapters override either
 * load or loadAd, and either getView or getAdView.
 */
public abstract class BannerAdAdapter extends Ad {
    /** Token naming the ad kind in AdAdapterUtils' reports; handler and PLATFORM are its other names. */
    protected static final String adType = "banner";
    protected static final String PLATFORM = adType;
    protected static final String handler = adType;

    public void load(Context context, Map<String, Object> params, AdAdapterListener<BannerAdAdapter> listener) {
        loadAd(context, params, listener);
    }

    public void loadAd(Context context, Map<String, Object> params, AdAdapterListener<BannerAdAdapter> listener) {
    }

    public View getView() {
        return null;
    }

    public View getAdView() {
        return getView();
    }

    public void pause() {
    }

    public void resume() {
    }
}

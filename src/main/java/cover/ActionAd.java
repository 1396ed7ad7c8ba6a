package cover;

import android.content.Context;

import java.util.Map;

/**
 * An interstitial: loaded first, shown later by the caller. AdLoader calls load, which adapters
 * override.
 */
public abstract class ActionAd extends Ad {
    /**
     * This matches the "interstitial" type in AdLoader's type/platform keys.
     */
    protected static final String adType = "interstitial";

    /**
     * The default body reports nothing; adapters override it and report through the listener.
     */
    public void load(Context context, Map<String, Object> params, AdAdapterListener<ActionAd> listener) {
    }

    public abstract void show();
}

package cover;

import android.content.Context;

import java.util.Map;

/**
 * A rewarded video: loaded first, shown later by the caller, following the host's lifecycle.
 */
public abstract class RewardedAdAdapter extends Ad {
    /**
     * Shared by every rewarded adapter subclass.
     */
    protected static final String adType = "rewarded_video";

    public abstract void load(Context context, Map<String, Object> params, AdAdapterListener<RewardedAdAdapter> listener);

    public abstract void show();

    /**
     * The lifecycle hooks do nothing by default. Subclasses override the ones they need.
     */
    public void onPause(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onDestroy(Context context) {
    }
}

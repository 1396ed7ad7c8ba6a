// Stand-in for the AdMob SDK (com.google.android.gms.ads.InterstitialAd). A load with an ad unit id
// answers on the main thread with a plain ad; without one it fails with ERROR_CODE_INVALID_REQUEST.
// show() opens the loaded ad.
package cover;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAdView {
    private String adUnitId;
    private AdMobListener listener = new AdMobListener() {
    };
    private boolean loaded;

    public InterstitialAdView(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdMobListener listener) {
        this.listener = listener;
    }

    /**
     * With no ad unit id, the load fails here; AdMob's InterstitialAd throws
     * IllegalStateException.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            } else {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onAdOpened();
        }
    }
}

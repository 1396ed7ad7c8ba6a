// Stand-in for the AdMob SDK (com.google.android.gms.ads.BaseAdView): a banner view. A load with an
// ad unit id answers on the main thread with a plain coloured ad; without one it fails with
// ERROR_CODE_INVALID_REQUEST. A click on the ad opens it and leaves the app.
package cover;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public abstract class AdMobBaseAdView extends FrameLayout {
    private String adUnitId;
    private AdMobListener listener = new AdMobListener() {
    };
    private AdSize adSize;

    AdMobBaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdMobListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                return;
            }
            View ad = new View(getContext());
            ad.setBackgroundColor(Color.rgb(66, 133, 244));
            float density = getResources().getDisplayMetrics().density;
            int height = adSize != null && adSize.getHeight() > 0 ? adSize.getHeight() : 50;
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (height * density)));
            ad.setOnClickListener(v -> {
                listener.onAdOpened();
                listener.onAdLeftApplication();
            });
            listener.onAdLoaded();
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }
}

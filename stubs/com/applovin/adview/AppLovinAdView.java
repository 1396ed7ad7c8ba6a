// Stand-in for the AppLovin SDK's banner view. AppLovin banners have no unit id: loadNextAd answers
// on the main thread with a plain coloured ad, received then displayed; a click on it is the ad's click.
package com.applovin.adview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

public class AppLovinAdView extends FrameLayout {
    private final AppLovinAdSize size;
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;

    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
        this.size = size;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void loadNextAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            final AppLovinAd ad = new AppLovinAd() {
            };
            View view = new View(getContext());
            view.setBackgroundColor(Color.rgb(0, 150, 136));
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (size.getHeight() * getResources().getDisplayMetrics().density)));
            view.setOnClickListener(v -> clickListener.adClicked(ad));
            loadListener.adReceived(ad);
            displayListener.adDisplayed(ad);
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

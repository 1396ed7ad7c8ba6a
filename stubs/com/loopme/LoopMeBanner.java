// Stand-in for the LoopMe SDK's banner. A load with an app key answers on the main thread with a
// plain coloured ad in the bound view; without one it fails. show() reports the banner shown, and a
// click on it is the ad's click.
package com.loopme;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.loopme.common.LoopMeError;

public class LoopMeBanner {
    private final String appKey;
    private Listener listener;
    private LoopMeBannerView view;
    private boolean loaded;

    public interface Listener {
        void onLoopMeBannerLoadSuccess(LoopMeBanner banner);

        void onLoopMeBannerLoadFail(LoopMeBanner banner, LoopMeError error);

        void onLoopMeBannerShow(LoopMeBanner banner);

        void onLoopMeBannerHide(LoopMeBanner banner);

        void onLoopMeBannerClicked(LoopMeBanner banner);

        void onLoopMeBannerLeaveApp(LoopMeBanner banner);

        void onLoopMeBannerVideoDidReachEnd(LoopMeBanner banner);

        void onLoopMeBannerExpired(LoopMeBanner banner);
    }

    private LoopMeBanner(String appKey) {
        this.appKey = appKey;
    }

    public static LoopMeBanner getInstance(String appKey, Context context) {
        return new LoopMeBanner(appKey);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void bindView(LoopMeBannerView view) {
        this.view = view;
    }

    public View getBannerView() {
        return view;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appKey == null || appKey.isEmpty()) {
                listener.onLoopMeBannerLoadFail(this, new LoopMeError("Wrong app key"));
                return;
            }
            View ad = new View(view.getContext());
            ad.setBackgroundColor(Color.rgb(255, 112, 67));
            view.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ad.setOnClickListener(v -> listener.onLoopMeBannerClicked(this));
            loaded = true;
            listener.onLoopMeBannerLoadSuccess(this);
        });
    }

    public void show() {
        if (loaded) {
            listener.onLoopMeBannerShow(this);
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        loaded = false;
    }
}

// Stand-in for the LoopMe SDK's interstitial. A load with an app key answers on the main thread with
// a plain ad; without one it fails. show() shows the ready ad.
package com.loopme;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopme.common.LoopMeError;

public class LoopMeInterstitial {
    private final String appKey;
    private Listener listener;
    private boolean ready;

    public interface Listener {
        void onLoopMeInterstitialLoadSuccess(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialLoadFail(LoopMeInterstitial interstitial, LoopMeError error);

        void onLoopMeInterstitialShow(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialHide(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialClicked(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialLeaveApp(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialExpired(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialVideoDidReachEnd(LoopMeInterstitial interstitial);
    }

    private LoopMeInterstitial(String appKey) {
        this.appKey = appKey;
    }

    public static LoopMeInterstitial getInstance(String appKey, Context context) {
        return new LoopMeInterstitial(appKey);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appKey == null || appKey.isEmpty()) {
                listener.onLoopMeInterstitialLoadFail(this, new LoopMeError("Wrong app key"));
            } else {
                ready = true;
                listener.onLoopMeInterstitialLoadSuccess(this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (ready) {
            ready = false;
            listener.onLoopMeInterstitialShow(this);
        }
    }

    public void destroy() {
        ready = false;
    }
}

// Stand-in for the InMobi SDK's native ad. A load with a placement id (a positive number) answers on
// the main thread with a plain ad whose content is JSON texts; otherwise it fails with
// REQUEST_INVALID. A bound view counts an impression, and a click on it leaves the app.
package com.inmobi.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class InMobiNative {
    private final long placementId;
    private final NativeAdListener listener;
    private NativeAdEventsListener eventListener;
    private boolean loaded;

    public interface NativeAdListener {
        void onAdLoadSucceeded(InMobiNative ad);

        void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiNative ad);

        void onAdDismissed(InMobiNative ad);

        void onUserLeftApplication(InMobiNative ad);
    }

    public interface NativeAdEventsListener {
        void onAdImpressed(InMobiNative ad);
    }

    public InMobiNative(long placementId, NativeAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setNativeAdEventListener(NativeAdEventsListener listener) {
        eventListener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId <= 0) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID, "Invalid placement id"));
            } else {
                loaded = true;
                listener.onAdLoadSucceeded(this);
            }
        });
    }

    public Object getAdContent() {
        return loaded ? "{\"title\":\"InMobi ad " + placementId + "\",\"description\":\"A plain InMobi native ad.\"}" : null;
    }

    public static void bind(View view, final InMobiNative ad) {
        if (ad.eventListener != null) {
            ad.eventListener.onAdImpressed(ad);
        }
        view.setOnClickListener(v -> ad.listener.onUserLeftApplication(ad));
    }

    public static void unbind(View view) {
        view.setOnClickListener(null);
    }
}

// Stand-in for the AdMob SDK (com.google.android.gms.ads.AdLoader): loads one native ad. A load with
// an ad unit id answers on the main thread with a plain ad of texts (an app install ad when that
// format is asked for, else a content ad); without one it fails with ERROR_CODE_INVALID_REQUEST.
package cover;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdMobLoader {
    private final Builder builder;

    private AdMobLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String unitId = builder.adUnitId;
            if (unitId == null || unitId.isEmpty()) {
                builder.listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            } else if (builder.appInstallListener != null) {
                builder.appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(unitId, builder.listener));
            } else if (builder.contentListener != null) {
                builder.contentListener.onContentAdLoaded(new NativeContentAd(unitId, builder.listener));
            } else {
                builder.listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdMobListener listener = new AdMobListener() {
        };

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdMobListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdMobLoader build() {
            return new AdMobLoader(this);
        }
    }
}

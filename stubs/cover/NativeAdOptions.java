// Stand-in for the AdMob SDK (com.google.android.gms.ads.formats.NativeAdOptions).
package cover;

public class NativeAdOptions {
    public static class Builder {
        /**
         * returnUrls is ignored here; AdMob keeps it.
         */
        public Builder setReturnUrlsForImageAssets(boolean returnUrls) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}

// Stand-in for the AdMob SDK (com.google.android.gms.ads.formats.NativeAd): a loaded native ad. A
// click on one of its views opens it and leaves the app.
package cover;

public abstract class NativeAd {
    private final AdMobListener listener;

    NativeAd(AdMobListener listener) {
        this.listener = listener;
    }

    void performClick() {
        listener.onAdOpened();
        listener.onAdLeftApplication();
    }

    /** An image of the ad. */
    public abstract static class Image extends AdItemHolder.AdItem {
    }
}

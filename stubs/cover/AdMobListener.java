// Stand-in for the AdMob SDK (com.google.android.gms.ads.AdListener): the events of an AdMob ad.
package cover;

public abstract class AdMobListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}

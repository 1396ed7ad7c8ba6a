// Stand-in for the AdMob SDK (com.google.android.gms.ads.formats.NativeAppInstallAd): plain texts.
package cover;

import java.util.Collections;
import java.util.List;

public class NativeAppInstallAd extends NativeAd {
    private final String unitId;

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    NativeAppInstallAd(String unitId, AdMobListener listener) {
        super(listener);
        this.unitId = unitId;
    }

    public List<AdItemHolder.AdItem> getImages() {
        return Collections.emptyList();
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    /**
     * These are fixed texts, not the loaded ad's assets as in AdMob.
     */
    public CharSequence getHeadline() {
        return "AdMob app " + unitId;
    }

    public CharSequence getBody() {
        return "A plain AdMob app install ad.";
    }

    public CharSequence getCallToAction() {
        return "Install";
    }

    public CharSequence getPrice() {
        return "Free";
    }

    public CharSequence getStore() {
        return "Google Play";
    }

    public Double getStarRating() {
        return 4.0;
    }

    public VideoController getVideoController() {
        return new VideoController();
    }

    public void destroy() {
    }
}

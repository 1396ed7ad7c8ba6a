// Stand-in for the AdMob SDK (com.google.android.gms.ads.formats.NativeContentAd): plain texts.
package cover;

import java.util.Collections;
import java.util.List;

public class NativeContentAd extends NativeAd {
    private final String unitId;

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    NativeContentAd(String unitId, AdMobListener listener) {
        super(listener);
        this.unitId = unitId;
    }

    public List<AdItemHolder.AdItem> getImages() {
        return Collections.emptyList();
    }

    public NativeAd.Image getLogo() {
        return null;
    }

    /**
     * These are fixed texts, not the loaded ad's assets as in AdMob.
     */
    public CharSequence getHeadline() {
        return "AdMob content " + unitId;
    }

    public CharSequence getBody() {
        return "A plain AdMob content ad.";
    }

    public CharSequence getCallToAction() {
        return "Open";
    }

    public CharSequence getAdvertiser() {
        return "AdMob";
    }

    public VideoController getVideoController() {
        return new VideoController();
    }

    public void destroy() {
    }
}

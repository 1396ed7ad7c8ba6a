// Stand-in for the AdMob SDK (com.google.android.gms.ads.VideoController): the plain ads have no video.
package cover;

public class VideoController {
    /**
     * This is always false here; AdMob reports whether the ad has video.
     */
    public boolean hasVideoContent() {
        return false;
    }
}

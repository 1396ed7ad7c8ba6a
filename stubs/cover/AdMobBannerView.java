// Stand-in for the AdMob SDK (com.google.android.gms.ads.AdView): a banner.
package cover;

import android.content.Context;

public class AdMobBannerView extends AdMobBaseAdView {
    public AdMobBannerView(Context context) {
        super(context);
    }
}

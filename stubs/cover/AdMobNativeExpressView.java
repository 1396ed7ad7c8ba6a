// Stand-in for the AdMob SDK (com.google.android.gms.ads.NativeExpressAdView): a native express banner.
package cover;

import android.content.Context;

public class AdMobNativeExpressView extends AdMobBaseAdView {
    public AdMobNativeExpressView(Context context) {
        super(context);
    }
}

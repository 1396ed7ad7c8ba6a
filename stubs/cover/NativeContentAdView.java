// Stand-in for the AdMob SDK (com.google.android.gms.ads.formats.NativeContentAdView).
package cover;

import android.content.Context;
import android.view.View;

public class NativeContentAdView extends NativeAdView {
    public NativeContentAdView(Context context) {
        super(context);
    }

    public void setLogoView(View view) {
        addAssetView(view);
    }

    public void setAdvertiserView(View view) {
        addAssetView(view);
    }

    public void setNativeAd(NativeContentAd ad) {
        register(ad);
    }
}

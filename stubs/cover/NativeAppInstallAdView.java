// Stand-in for the AdMob SDK (com.google.android.gms.ads.formats.NativeAppInstallAdView).
package cover;

import android.content.Context;
import android.view.View;

public class NativeAppInstallAdView extends NativeAdView {
    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public void setIconView(View view) {
        addAssetView(view);
    }

    public void setNativeAd(NativeAppInstallAd ad) {
        register(ad);
    }
}

// Stand-in for the AdMob SDK (com.google.android.gms.ads.formats.NativeAdView): the view a native ad
// is laid out in. Once the ad is set, a click on any registered asset view is the ad's click.
package cover;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdView extends FrameLayout {
    private final List<View> assetViews = new ArrayList<>();

    NativeAdView(Context context) {
        super(context);
    }

    void addAssetView(View view) {
        assetViews.add(view);
    }

    void register(final NativeAd ad) {
        for (View view : assetViews) {
            view.setOnClickListener(v -> ad.performClick());
        }
    }

    public void setHeadlineView(View view) {
        addAssetView(view);
    }

    public void setBodyView(View view) {
        addAssetView(view);
    }

    public void setCallToActionView(View view) {
        addAssetView(view);
    }

    public void setImageView(View view) {
        addAssetView(view);
    }

    public void setMediaView(MediaView view) {
        addAssetView(view);
    }
}

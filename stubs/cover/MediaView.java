// Stand-in for the AdMob SDK (com.google.android.gms.ads.formats.MediaView): where a video plays.
package cover;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}

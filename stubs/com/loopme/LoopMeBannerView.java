// Stand-in for the LoopMe SDK's banner view, of a fixed size in pixels.
package com.loopme;

import android.content.Context;
import android.widget.FrameLayout;

public class LoopMeBannerView extends FrameLayout {
    public LoopMeBannerView(Context context, int width, int height) {
        super(context);
        setLayoutParams(new LayoutParams(width, height));
    }
}

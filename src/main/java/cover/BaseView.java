package cover;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Common base of the views that live in their own overlay window (the floating bubble and the
 * status bar probe).
 */
public class BaseView extends FrameLayout {

    /**
     * All three constructors pass straight to FrameLayout, so the views can be built from code or
     * inflated from XML.
     */
    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

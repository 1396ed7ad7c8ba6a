/*
 * Shows a corner image in its own overlay window, pinned to the bottom-left or bottom-right corner
 * chosen at construction. Every touch goes through one listener. It shrinks the image on outside
 * touches and then hands the event to a TapDragDetector, whose runnables either notify the
 * Callback and report analytics or start a shrink. Shrinking and setScale share one posted
 * applySizeRunnable, which sets the image back to the drawable's intrinsic size times scale. show
 * and hide add or remove the window through the application's WindowManager.
 */
package cover;

import com.easy.quick.swipe.R;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Corner handle shown as an overlay window. When auto-minimize is on, the handle is shrunk
 * horizontally for a while after a touch and then restored to its full size.
 */
public class FloatingIcon extends FrameLayout {

    private static final NamedLogger LOG = LoggerFactory.getLogger(FloatingIcon.class.getSimpleName());

    /**
     * The window wraps its content and never takes focus. Touches outside it go to the windows
     * underneath, and FLAG_WATCH_OUTSIDE_TOUCH still delivers them here as ACTION_OUTSIDE.
     */
    public static WindowManager.LayoutParams createLayoutParams(boolean onLeft) {
        WindowManager.LayoutParams params =
                new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        SwipeTools.getOverlayWindowType(),
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        PixelFormat.TRANSLUCENT);
        // With LEFT or RIGHT gravity, x is measured from that edge, so x and y of 0 sit the window
        // exactly in the bottom corner.
        params.gravity = onLeft ? Gravity.BOTTOM | Gravity.LEFT : Gravity.BOTTOM | Gravity.RIGHT;
        params.x = 0;
        params.y = 0;
        return params;
    }

    /**
     * Receives onLeftEdge, so the receiver knows which corner handle fired.
     */
    public interface Callback {
        void onSwipe(boolean left);
    }

    private WindowManager windowManager;
    private ImageView icon;
    /**
     * Base size in pixels, read once from the drawable; every applied size is this multiplied by
     * scale, and by minimizedScale for a shrunk width.
     */
    private int iconWidth;
    private int iconHeight;

    private boolean onLeftEdge = true;
    private boolean autoMinimize = true;
    private float scale = 1;
    /**
     * Applies to the width only. Example: intrinsic width 90 at scale 1 shrinks to 30 while the
     * height stays unchanged.
     */
    private final float minimizedScale = 1 / 3f;
    /**
     * Restores the full size for the current scale. scheduleShrink and setScale both remove any
     * pending copy before posting, so at most one restore is queued at a time.
     */
    private final Runnable applySizeRunnable =
            new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
                    layoutParams.width = (int) (iconWidth * scale);
                    layoutParams.height = (int) (iconHeight * scale);
                    icon.setLayoutParams(layoutParams);
                }
            };
    private Callback callback;

    public FloatingIcon(Context context) {
        super(context);
        init(context);
    }

    public FloatingIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatingIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The side has to be stored before init and show read it. The other constructors keep the left
     * edge.
     */
    public FloatingIcon(Context context, boolean left) {
        super(context);
        onLeftEdge = left;
        init(context);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void init(final Context context) {
        windowManager =
                (WindowManager)
                        context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        Drawable drawable = getResources().getDrawable(R.drawable.swipe_image_corner);
        iconWidth = drawable.getIntrinsicWidth();
        iconHeight = drawable.getIntrinsicHeight();
        icon.setImageResource(
                onLeftEdge ? R.drawable.swipe_image_corner : R.drawable.swipe_image_corner);
        // scale is still 1 here, so the image starts at its intrinsic size.
        this.addView(icon, new FrameLayout.LayoutParams((int)(iconWidth * scale), (int) (iconHeight * scale)));

        // Twice the system touch slop is passed, and twice that again. Example: a system slop of 8
        // px gives 16 and 32.
        final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        final View.OnTouchListener dragListener =
                new TapDragDetector(
                        getContext(),
                        new FloatConsumer<Float>() {
                            @Override
                            public void accept(Float t) {}
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    // onLeftEdge is read when the runnable runs, not when it is
                                    // created, and analytics are reported even when no callback is
                                    // set.
                                    callback.onSwipe(onLeftEdge);
                                }
                                SwipeAnalytics.reportCornerSwipe(onLeftEdge);
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                // Here the shrink lasts 2000 ms before applySizeRunnable restores
                                // the size.
                                if (autoMinimize) scheduleShrink(2000);
                            }
                        },
                        touchSlop,
                        touchSlop * 2);
        setOnTouchListener(
                new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // A touch anywhere outside the window shrinks the handle for a shorter
                        // 1000 ms. The event is still passed to the detector afterwards.
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            if (autoMinimize) scheduleShrink(1000);
                        }
                        return dragListener.onTouch(v, event);
                    }
                });
    }

    /**
     * Only future shrinks are affected; a restore that is already queued still runs.
     */
    public void setAutoMinimize(boolean autoMinimize) {
        this.autoMinimize = autoMinimize;
    }

    /**
     * The width shrinks at once and the restore is re-posted with a new delay, so repeated touches
     * keep extending the shrunk period. Example: width 90 at scale 1 drops to 30 for delay ms,
     * then returns to 90.
     */
    private void scheduleShrink(long delay) {
        ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
        layoutParams.width = (int)(iconWidth * scale * minimizedScale);
        layoutParams.height = (int)(iconHeight * scale);
        icon.setLayoutParams(layoutParams);
        removeCallbacks(applySizeRunnable);
        postDelayed(applySizeRunnable, delay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LOG.debug("onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LOG.debug("onDetachedFromWindow");
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LOG.debug("onConfigurationChanged config:" + newConfig.toString());
    }

    public void show() {
        try {
            // The parent check keeps a second call from adding the same view twice. A
            // WindowManager failure is printed, not rethrown.
            if (this.getParent() == null) {
                windowManager.addView(this, createLayoutParams(onLeftEdge));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void hide() {
        try {
            // Only removes the view when it is attached, so calling hide twice does nothing the
            // second time.
            if (this.getParent() != null) {
                windowManager.removeView(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setScale(float newScale) {
        // An unchanged scale is ignored. Otherwise any pending restore is cancelled and reposted
        // with no delay, so a shrunk handle goes straight back to full size at the new scale on
        // the next message loop pass.
        if (newScale != scale) {
            scale = newScale;
            removeCallbacks(applySizeRunnable);
            postDelayed(applySizeRunnable, 0);
        }
    }
}

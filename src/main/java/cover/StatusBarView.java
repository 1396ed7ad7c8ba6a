/*
 * An invisible, untouchable overlay strip, 1 px wide and screen tall, that acts as a probe. Each
 * global layout pass of its view tree calls SwipeManager.onFullscreenChange, and isAtTop reports
 * whether the window currently starts at screen y 0. The window is added once through the
 * application's WindowManager.
 */
package cover;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

public class StatusBarView extends BaseView {

  private static final NamedLogger LOG =
      LoggerFactory.getLogger(StatusBarView.class.getSimpleName());

  /**
   * FLAG_NOT_TOUCHABLE lets every touch pass to the windows below. The 1 px width and the
   * transparent format keep the strip from being seen.
   */
  public static WindowManager.LayoutParams createLayoutParams() {
    WindowManager.LayoutParams params =
        new WindowManager.LayoutParams(
            1,
            WindowManager.LayoutParams.MATCH_PARENT,
            SwipeTools.getOverlayWindowType(),
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSPARENT);
    params.gravity = Gravity.TOP | Gravity.LEFT;
    params.x = 0;
    params.y = 0;
    return params;
  }

  private WindowManager windowManager;

  public StatusBarView(Context context) {
    super(context);
    init(context);
  }

  public StatusBarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public StatusBarView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(final Context context) {
    windowManager =
        (WindowManager)
            context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    // Registered once and never removed, so it fires on every layout pass of this window,
    // including the first one after show.
    getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            LOG.debug("onGlobalLayout");
            SwipeManager.getInstance(context).onFullscreenChange();
          }
        });
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    LOG.debug("onAttachedToWindow");
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    LOG.debug("onDetachedFromWindow");
  }

  @Override protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    LOG.debug("onConfigurationChanged config:" + newConfig.toString());
  }


  /**
   * Compares the view's on-screen top with 0. This only makes sense while the window is attached.
   */
  public boolean isAtTop() {
    int[] location = new int[2];
    getLocationOnScreen(location);
    return location[1] == 0;
  }

  public void show() {
    try {
      // The parent check stops a second add. Failures are printed, not rethrown.
      if (getParent() == null) {
        this.windowManager.addView(this, createLayoutParams());
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }


}

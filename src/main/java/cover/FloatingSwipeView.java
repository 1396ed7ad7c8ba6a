/*
 * A draggable floating button in its own overlay window, placed by absolute top-left coordinates.
 * show places it at the position stored in SharedPreferences. A drag moves the window with the
 * finger, and on release the window animates to the left edge (x 0) or the right edge (x
 * screenWidth), then saves. A tap docks at once, saves and fires the click listener. setup must
 * run before show for the position to persist; without prefs, the view starts at the right edge,
 * half way down.
 */
package cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public class FloatingSwipeView extends BaseView {

  private static final NamedLogger LOG =
      LoggerFactory.getLogger(FloatingSwipeView.class.getSimpleName());
  /**
   * Keys for the stored window x and y in pixels, written by savePosition and read by
   * loadPosition.
   */
  public static String KEY_POSITION_X = "swipe_floating_view_position_x";
  public static String KEY_POSITION_Y = "swipe_floating_view_position_y";

  /**
   * TOP and LEFT gravity make x and y plain offsets from the top-left corner, which is what the
   * drag math and the saved values assume.
   */
  public static WindowManager.LayoutParams createLayoutParams(Point position) {
    WindowManager.LayoutParams params =
        new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            SwipeTools.getOverlayWindowType(),
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT);
    params.gravity = Gravity.TOP | Gravity.LEFT;
    params.x = position.x;
    params.y = position.y;
    return params;
  }

  private WindowManager windowManager;

  public FloatingSwipeView(Context context) {
    super(context);
    init(context);
  }

  public FloatingSwipeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public FloatingSwipeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * Stays null until setup. Until then, loads fall back to defaults and saves are skipped.
   */
  private SharedPreferences prefs;

  /**
   * The background resource is the visible icon, and listener is the click fired by performClick
   * on a tap.
   */
  public void setup(SharedPreferences prefs, int iconResId, View.OnClickListener listener) {
    this.prefs = prefs;
    setBackgroundResource(iconResId);
    setOnClickListener(listener);
  }

  /**
   * Finger position inside the view at ACTION_DOWN. Moves subtract it so the point that was
   * grabbed stays under the finger.
   */
  private PointF downPoint;
  /**
   * touchOrigin and lastPoint are raw screen points with statusBarHeight taken off Y, the same
   * space as the window's x and y.
   */
  private PointF touchOrigin;
  private PointF lastPoint;
  private int statusBarHeight;
  private int touchSlop;

  private void init(final Context context) {
    windowManager =
        (WindowManager) context
            .getApplicationContext()
            .getSystemService(Context.WINDOW_SERVICE);
    // Raw Y readings are reduced by this height before being used as window y.
    statusBarHeight = ViewUtils.getStatusBarHeight(context);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    // Screen width is read on every event, so the docking decisions follow rotations.
    int screenWidth = ViewUtils.getScreenWidth(getContext());
    // The WindowManager params the view was added with. They are changed in place and then pushed
    // through updateLayout.
    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) getLayoutParams();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        {
          downPoint = new PointF(event.getX(), event.getY());
          touchOrigin = new PointF(event.getRawX(), event.getRawY() - statusBarHeight);
          lastPoint = new PointF(touchOrigin.x, touchOrigin.y);
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        {
          // A tap counts when the finger is lifted and the last move point stayed within touchSlop
          // of the origin on both axes. It docks at once, saves, then clicks; a drag or a cancelled
          // gesture animates instead.
          if (event.getAction() == MotionEvent.ACTION_UP
              && GeometryUtils.isWithin(lastPoint, touchOrigin, touchSlop)) {
            // The left half docks left, everything else docks right. Example: with screen width
            // 1080, x 500 becomes 0 and x 600 becomes 1080.
            layoutParams.x = (layoutParams.x <= screenWidth / 2 ? 0 : screenWidth);
            updateLayout(layoutParams, true);
            performClick();
            // apply() has already updated the in-memory prefs, so isDockedLeft sees the new x.
            // Without prefs it reads the default right-edge position and reports false.
            SwipeAnalytics.reportFloatingClick(isDockedLeft());
          } else {
            snapToEdge();
          }
        }
        break;
      case MotionEvent.ACTION_MOVE:
        {
          lastPoint = new PointF(event.getRawX(), event.getRawY() - statusBarHeight);
          // Example: grabbed 20 px from the view's left edge with the finger at raw x 300, the
          // window x becomes 280. Nothing is saved while moving.
          layoutParams.x = (int) (lastPoint.x - downPoint.x);
          layoutParams.y = (int) (lastPoint.y - downPoint.y);
          updateLayout(layoutParams, false);
        }
        break;
    }
    // Every event is consumed, so this view keeps receiving the rest of the gesture.
    return true;
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    LOG.debug("onAttachedToWindow");
    // A restored position that is not exactly at an edge is pulled to the nearer one as soon as
    // the window appears.
    snapToEdge();
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    LOG.debug("onDetachedFromWindow");
  }

  @Override protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    LOG.debug("onConfigurationChanged config:" + newConfig.toString());
    // A new screen width can leave x between the edges, so the view is docked again.
    snapToEdge();
  }

  public void show() {
    try {
      if (getParent() == null) {
        this.windowManager.addView(this, createLayoutParams(loadPosition()));
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void hide() {
    try {
      if (getParent() != null) {
        this.windowManager.removeView(this);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Reads the stored position, not the live layout params, so it reflects the last save. The
   * defaults put x at screenWidth, which gives false.
   */
  public boolean isDockedLeft() {
    Point p = loadPosition();
    return p != null && p.x <= 0;
  }

  /**
   * A failed update is only logged; when commit is true, the params are saved anyway.
   */
  private void updateLayout(WindowManager.LayoutParams layoutParams, boolean commit) {
    try {
      windowManager.updateViewLayout(this, layoutParams);
    } catch (Exception e) {
      LOG.error("updateViewLayout: ", e);
    }
    if (commit) {
      savePosition(layoutParams);
    }
  }

  /**
   * Missing prefs or missing keys both default to the right edge at half the screen height.
   */
  private Point loadPosition() {
    int screenWidth = ViewUtils.getScreenWidth(getContext());
    int screenHeight = ViewUtils.getScreenHeight();
    Point point;
    if (prefs == null) {
      point = new Point(screenWidth, screenHeight / 2);
    } else {
      int x = prefs.getInt(KEY_POSITION_X, screenWidth);
      int y = prefs.getInt(KEY_POSITION_Y, screenHeight / 2);
      point = new Point(x, y);
    }
    return point;
  }

  private void savePosition(WindowManager.LayoutParams params) {
    if (prefs != null) {
      prefs.edit()
          .putInt(KEY_POSITION_X, params.x)
          .putInt(KEY_POSITION_Y, params.y)
          .apply();
    }
  }

  /**
   * Nothing happens when x is already exactly 0 or screenWidth. Otherwise a 150 ms animation moves
   * x frame by frame without saving and saves once at the end. Example: with screen width 1080, x
   * 700 animates to 1080.
   */
  private void snapToEdge() {
    int screenWidth = ViewUtils.getScreenWidth(getContext());
    final WindowManager.LayoutParams layoutParams =
        (WindowManager.LayoutParams) getLayoutParams();
    if (layoutParams.x != 0 && layoutParams.x != screenWidth) {
      int targetX = (layoutParams.x <= screenWidth / 2 ? 0 : screenWidth);
      ValueAnimator valueAnimator = ValueAnimator.ofInt(layoutParams.x, targetX);
      valueAnimator.setDuration(150);
      valueAnimator.addUpdateListener(
          new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
              layoutParams.x = (Integer) animation.getAnimatedValue();
              updateLayout(layoutParams, false);
            }
          });
      valueAnimator.addListener(
          new AnimatorListenerAdapter() {
            // onAnimationEnd is also called after a cancel, so whatever x was reached is saved.
            @Override public void onAnimationEnd(Animator animation) {
              savePosition(layoutParams);
            }
          });
      valueAnimator.start();
    }
  }
}

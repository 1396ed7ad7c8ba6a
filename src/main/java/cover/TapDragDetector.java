package cover;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of a corner handle. Every touch down is reported to onTouch; once the finger has
 * moved more than touchSlop, the distance from the down point goes to onDrag on each move, and the
 * first time it reaches swipeDistance onSwipe runs (once per gesture).
 */
public class TapDragDetector implements View.OnTouchListener {

    private final FloatConsumer<Float> onDrag;
    private final Runnable onSwipe;
    private final Runnable onTouch;
    private final int touchSlop;
    private final int swipeDistance;

    private float downX;
    private float downY;
    private boolean dragging;
    private boolean swiped;

    public TapDragDetector(Context context, FloatConsumer<Float> onDrag, Runnable onSwipe, Runnable onTouch,
                           int touchSlop, int swipeDistance) {
        this.onDrag = onDrag;
        this.onSwipe = onSwipe;
        this.onTouch = onTouch;
        this.touchSlop = touchSlop;
        this.swipeDistance = swipeDistance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, so moving the handle view itself does not change the
                // measured distance.
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                swiped = false;
                if (onTouch != null) {
                    onTouch.run();
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Straight-line distance: e.g. 30 px right and 40 px down gives 50.
                float distance = (float) Math.hypot(event.getRawX() - downX, event.getRawY() - downY);
                // Once past the slop, the gesture stays a drag even if the finger comes back
                // inside it.
                if (!dragging && distance > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    if (onDrag != null) {
                        onDrag.accept(distance);
                    }
                    if (!swiped && distance >= swipeDistance) {
                        swiped = true;
                        if (onSwipe != null) {
                            onSwipe.run();
                        }
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // swiped is left set. The next down clears both flags.
                dragging = false;
                return true;
            default:
                // Other actions, such as a second pointer, are not consumed.
                return false;
        }
    }
}

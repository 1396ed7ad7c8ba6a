/*
 * Lays out up to nine app and tool icons on two concentric quarter-circle arcs anchored at a
 * bottom corner. It turns touches on them into clicks, a long press that enters edit mode,
 * drag-to-swap and tap-to-delete. setItems builds one SwipeItemView per AppIcon, and onLayout and
 * findItemAt both place icons through getBounds, so drawing and hit testing share one geometry. In
 * edit mode, dragItem and removeItem build a new item array and animate the other icons toward
 * their new slots. Only when that AnimatorSet ends is the array swapped in, the page relaid out
 * and EditCallback told; while the set runs, further swaps and removals are refused.
 */
package com.google.android.gms.swipe.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.solid.util.torch.TorchPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cover.AppIcon;
import cover.GeometryUtils;
import cover.NamedLogger;
import cover.LoggerFactory;
import com.easy.quick.swipe.R;
import cover.SwipeItemView;
import cover.SwipeTools;
import cover.ViewUtils;

/**
 * Serves as its own items' long-click listener and as a touch listener; onTouch's return value
 * makes it consume events only while edit mode is on.
 */
public class SwipePage extends ViewGroup implements View.OnLongClickListener, View.OnTouchListener {
    private static final NamedLogger LOGGER = LoggerFactory.getLogger(SwipePage.class.getSimpleName());
    /**
     * itemSize is both the exact measured size of each child and the side of the square slot used
     * for layout and hit testing.
     */
    private int itemSize;
    private int innerRadius;
    private int outerRadius;
    /**
     * touchSlop, checked during moves, ends the long-press wait once exceeded; pagingTouchSlop,
     * checked on release, decides whether the release still counts as a tap.
     */
    private int touchSlop;
    private int pagingTouchSlop;
    private int longPressTimeout;

    private SwipeItemView[] items;
    private EditCallback editCallback;

    /**
     * editable only decides whether a press arms the long-press timer; editMode can still be set
     * through setEditMode regardless.
     */
    private boolean editable = true;
    private boolean editMode = false;

    private long downTime;

    private PointF downPoint = new PointF();
    private PointF currentPoint = new PointF();
    private boolean wasEditModeOnDown = false;
    /**
     * The slot item under the finger at ACTION_DOWN, or null; cleared on up and cancel.
     */
    private SwipeItemView pressedItem;
    /**
     * Collects the slot shifts from swaps made during the current drag so the dragged icon stays
     * under the finger; reset on every down.
     */
    private PointF dragOffset = new PointF();

    private boolean moved = false;
    /**
     * Set when the long-press runnable fires, so the following release does not also click.
     */
    private boolean longPressTriggered = false;
    private final Runnable longPressRunnable = new Runnable() {

        @Override
        public void run() {
            // The press must still be on an item and must not have moved beyond touchSlop.
            if (pressedItem != null && !moved) {
                longPressTriggered = true;
                pressedItem.performLongClick();
            }
        }
    };

    /**
     * Receives the new item array after a swap (itemRemoved false) or a deletion (true), only once
     * the reorder animation has finished.
     */
    public interface EditCallback {
        void onItemsChanged(SwipeItemView[] items, boolean itemRemoved);
    }

    public SwipePage(Context context) {
        super(context);
        init(context);
    }

    public SwipePage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipePage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Reads the item size and both arc radii from dimension resources, plus the system slop and
     * long-press thresholds; every constructor calls this.
     */
    public void init(Context context) {
        Resources resources = getResources();
        itemSize = resources.getDimensionPixelSize(R.dimen.swipe_item_size);
        innerRadius = resources.getDimensionPixelSize(R.dimen.swipe_inner_radius);
        outerRadius = resources.getDimensionPixelSize(R.dimen.swipe_outer_radius);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
        pagingTouchSlop = viewConfiguration.getScaledPagingTouchSlop();
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
        setPersistentDrawingCache(PERSISTENT_ALL_CACHES);
        setDrawingCacheBackgroundColor(Color.BLACK);
    }

    public void setEditCallback(EditCallback editCallback) {
        this.editCallback = editCallback;
    }

    /**
     * Rebuilds all child views from the list in order. Items are made non-clickable so the views
     * do not handle taps themselves; onTouch calls performClick and performLongClick on them
     * instead. The torch panel is taken from the enclosing SwipeView, so the page must sit inside
     * one.
     */
    public void setItems(List<AppIcon> list, boolean editable, OnClickListener listener) {
        removeAllViews();

        Context context = getContext();
        TorchPanel torchPanel = ViewUtils.findAncestor(this, SwipeView.class).getTorchPanel();
        SwipeItemView[] buttons = new SwipeItemView[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            AppIcon appInfo = list.get(i);
            SwipeItemView swipeItemView = new SwipeItemView(getContext());
            swipeItemView.setOnClickListener(listener);
            swipeItemView.setOnLongClickListener(this);
            swipeItemView.setClickable(false);
            swipeItemView.setLongClickable(false);
            swipeItemView.setTitle(appInfo.getLabel());
            appInfo.loadInto(context, swipeItemView);
            // New items pick up the current edit mode so their delete badges match.
            swipeItemView.setShowDelete(editMode);
            swipeItemView.setTag(appInfo);
            SwipeTools.bindToolIcon(context, swipeItemView, appInfo, torchPanel);
            addView(swipeItemView);
            buttons[i] = swipeItemView;
        }
        this.items = buttons;
        // Stored after the items are built; it only takes effect at the next ACTION_DOWN.
        this.editable = editable;
    }

    @Override
    public boolean onLongClick(View view) {
        setEditMode(true);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        int childSpec = View.MeasureSpec.makeMeasureSpec(itemSize, View.MeasureSpec.EXACTLY);
        measureChildren(childSpec, childSpec);

        setMeasuredDimension(width, height);
    }

    /**
     * Returns a slot angle in degrees between -180 and 0; y grows downward, so these angles lie
     * above the origin. Inner slots 0 to 3 run from the bottom edge toward the vertical, while
     * outer slots start near the vertical at index 4 and run back, so the order snakes across both
     * arcs. Example, left side, total 9: index 0 gives -90*0.5/4 = -11.25, index 3 gives -78.75,
     * index 4 gives -90*4.5/5 = -81 and index 8 gives -9. The right side mirrors these around -90.
     */
    static float getAngle(int total, int index, boolean left) {
        // Items 0-3 sit on the inner arc, the others on the outer arc
        if (index < 4) {
            // With fewer than four items, the inner arc is split among only the items that exist.
            int itemPerSide = Math.min(4, total);
            return left ? (-90.0f * (index + 0.5f) / itemPerSide) : (-180.0f + (90.0f * (index + 0.5f) / itemPerSide));
        } else {
            // Only reached when total exceeds 4, so the divisor is at least 1.
            int itemPerSide = total - 4;
            return left ? (-90.0f * (itemPerSide - index + 4 - 0.5f) / itemPerSide) : (-180.0f + (90.0f * (itemPerSide - index + 4 - 0.5f) / itemPerSide));
        }
    }

    /**
     * Converts the slot angle into the slot centre, with the arc centred at (0, offset) on the
     * left and (offset, offset) on the right. Callers pass the view height as offset, so the
     * centre lies on the bottom edge. Example, left, radius 200, angle -11.25: x = (int)196.2 =
     * 196 and y = (int)-39.0 + offset, giving (196, 561) for offset 600. The casts truncate toward
     * zero.
     */
    static Point getPosition(int total, int index, int inner, int outer, int offset, boolean left) {
        double angle = Math.toRadians(getAngle(total, index, left));
        double radius = index < 4 ? inner : outer;
        int x = (int) (radius * Math.cos(angle));
        if (!left) {
            x += offset;
        }
        int y = (int) (radius * Math.sin(angle)) + offset;
        return new Point(x, y);
    }

    static Rect getBounds(int total, int index, int inner, int outer, int offset, int size, boolean left) {
        Point point = getPosition(total, index, inner, outer, offset, left);
        // Integer halving means an odd size gives a slot one pixel narrower than size.
        int half = size / 2;
        int x = point.x - half;
        int y = point.y - half;
        return new Rect(x, y, point.x + half, point.y + half);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Passes the page height as the arc offset; findItemAt uses getHeight, so hit testing
        // matches this layout.
        layoutItems(b - t);
    }

    private void layoutItems(int offset) {
        ViewGroup parent = (ViewGroup) getParent();
        boolean left = ViewUtils.isGravityLeft(parent);
        int total = items != null ? items.length : 0;
        // Only the first nine items get a slot; any beyond that are never laid out here and can
        // never be found by findItemAt.
        for (int i = 0; i < 9 && i < total; ++i) {
            Rect bounds = getBounds(total, i, innerRadius, outerRadius, offset, itemSize, left);
            items[i].layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }
    }

    private static void setTranslation(View view, float x, float y) {
        view.setTranslationX(x);
        view.setTranslationY(y);
    }

    /**
     * Hit-tests against the resting slot squares, not the views' translated positions, and returns
     * the first slot containing the point, or null.
     */
    private SwipeItemView findItemAt(SwipeItemView[] items, float x, float y) {
        ViewGroup parent = (ViewGroup) getParent();
        boolean left = ViewUtils.isGravityLeft(parent);
        int offset = getHeight();
        int total = items != null ? items.length : 0;
        for (int i = 0; i < 9 && i < total; ++i) {
            Rect bounds = getBounds(total, i, innerRadius, outerRadius, offset, itemSize, left);
            if (bounds.contains((int) x, (int) y)) {
                return items[i];
            }
        }
        return null;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Only refreshes the delete badges here; the flag also decides whether onTouch consumes events
     * and whether dragging works.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (items != null) {
            for (SwipeItemView item : items) {
                item.setShowDelete(editMode);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint = new PointF(motionEvent.getX(), motionEvent.getY());
                downTime = System.currentTimeMillis();
                // Captured once per gesture; later events act on this item even if the finger
                // leaves its slot.
                pressedItem = findItemAt(items, motionEvent.getX(), motionEvent.getY());
                dragOffset = new PointF();
                // The release is judged by the mode at press time, not at release time.
                wasEditModeOnDown = editMode;
                moved = false;
                longPressTriggered = false;
                if (pressedItem != null && editable) {
                    // The long press is armed only over an item and only when the page is
                    // editable.
                    postDelayed(longPressRunnable, longPressTimeout);
                }
                break;
            case MotionEvent.ACTION_UP:
                currentPoint = new PointF(motionEvent.getX(), motionEvent.getY());
                // A release farther than pagingTouchSlop from the press point, or one after the
                // long press fired, produces no click.
                if (!GeometryUtils.isWithin(downPoint, currentPoint, pagingTouchSlop) || longPressTriggered) {
                    // Moved too far or long press already fired: no click
                } else if (wasEditModeOnDown) {
                    if (pressedItem != null) {
                        if (pressedItem.getAppInfo().getPackageName().startsWith("add://")) {
                            pressedItem.performClick();
                        } else {
                            // The delete rectangle is in the item's own coordinates, so a copy is
                            // shifted into this page's coordinates before comparing it with the
                            // release point.
                            Rect deleteRect = new Rect(pressedItem.getIconDeleteRect());
                            Point xy = ViewUtils.getRelativeOffset(this, pressedItem);
                            deleteRect.offset(xy.x, xy.y);
                            if (deleteRect.contains((int) currentPoint.x, (int) currentPoint.y)) {
                                removeItem(pressedItem);
                            }
                        }
                    }
                } else if (pressedItem != null) {
                    // Normal actions
                    pressedItem.performClick();
                }
                if (pressedItem != null) {
                    // Any drag translation is animated back to zero over 200 ms; isAnimating does
                    // not track this animation.
                    animateTranslation(pressedItem, 0, 0, 200);
                }
                pressedItem = null;
                // Cancels a pending long press when the release comes before the timeout.
                removeCallbacks(longPressRunnable);

                break;
            case MotionEvent.ACTION_MOVE:
                currentPoint = new PointF(motionEvent.getX(), motionEvent.getY());
                // Crossing touchSlop marks the gesture as moved and drops the pending long press.
                if (!GeometryUtils.isWithin(downPoint, currentPoint, touchSlop)) {
                    moved = true;
                    removeCallbacks(longPressRunnable);
                }
                // Called on every move; dragItem does nothing outside edit mode.
                dragItem();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Same cleanup as ACTION_UP, but without any click or delete.
                if (pressedItem != null) {
                    animateTranslation(pressedItem, 0, 0, 200);
                }
                pressedItem = null;
                removeCallbacks(longPressRunnable);
                break;
        }
        return editMode;
    }

    /**
     * Moves the pressed item with the finger and, when the finger passes over another deletable
     * slot, swaps the two. The swap is built on a copy and committed only when the animation ends,
     * so items keeps the old order while animateReorder reads both arrays. Non-deletable items
     * neither start a drag nor serve as targets.
     */
    private void dragItem() {
        if (editMode && pressedItem != null && pressedItem.isDeletable()) {
            final SwipeItemView dragged = pressedItem;
            // Raises the dragged view so it draws above the icons it passes over.
            dragged.bringToFront();
            setTranslation(
                    pressedItem,
                    dragOffset.x + currentPoint.x - downPoint.x,
                    dragOffset.y + currentPoint.y - downPoint.y);

            // While a reorder animation runs, no new swap starts, though the item still follows
            // the finger.
            if (!isAnimating()) {
                final SwipeItemView target = findItemAt(
                        items,
                        currentPoint.x,
                        currentPoint.y);
                // The check against dragged is needed because findItemAt returns the dragged item
                // while the finger is still over its own resting slot.
                if (target != null && target != dragged && target.isDeletable()) {
                    ViewGroup parent = (ViewGroup) getParent();
                    boolean left = ViewUtils.isGravityLeft(parent);
                    int dragIndex = indexOf(items, dragged);
                    int targetIndex = indexOf(items, target);
                    // fromSlot is the dragged item's current slot and toSlot is the target's. After
                    // the swap the dragged item is laid out at toSlot.
                    final Point fromSlot = getPosition(items.length, dragIndex, innerRadius, outerRadius, getHeight(), left);
                    final Point toSlot = getPosition(items.length, targetIndex, innerRadius, outerRadius, getHeight(), left);
                    final SwipeItemView[] reordered = swap(items, dragIndex, targetIndex);
                    animateReorder(items, reordered, dragged, 200, new Runnable() {

                        @Override
                        public void run() {
                            items = reordered;
                            // Relayout puts every view at its new slot, which is why all
                            // translations are then reset to zero.
                            layoutItems(getHeight());

                            // Reset the coordinates

                            for (SwipeItemView button : items) {
                                setTranslation(button, 0, 0);
                            }
                            // The relayout moves the dragged item's slot by toSlot - fromSlot, so
                            // that amount is subtracted from the drag offset to keep the item
                            // under the finger. Example: moving from slot (100, 400) to (160, 350)
                            // shifts dragOffset by (-60, +50).
                            dragOffset.offset(-(toSlot.x - fromSlot.x), -(toSlot.y - fromSlot.y));

                            setTranslation(dragged,
                                    dragOffset.x + currentPoint.x - downPoint.x,
                                    dragOffset.y + currentPoint.y - downPoint.y);
                            if (editCallback != null) {
                                editCallback.onItemsChanged(items, false);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Deletes one item: its view is removed at once, the rest slide to slots computed for the
     * smaller total, and when the animation ends items is replaced and the callback is told.
     * Nothing happens while an animation runs, when the item is not in items, or when it is not
     * deletable.
     */
    private void removeItem(final SwipeItemView toRemove) {
        if (!isAnimating()) {
            final SwipeItemView[] remaining = removeElement(
                    items,
                    toRemove);
            // A shorter array means the item was found.
            if (remaining.length != items.length && toRemove.isDeletable()) {
                removeView(toRemove);
                animateReorder(items, remaining, toRemove, 200, new Runnable() {

                    @Override
                    public void run() {
                        items = remaining;
                        layoutItems(getHeight());
                        for (SwipeItemView button : items) {
                            setTranslation(button, 0, 0);
                        }
                        if (editCallback != null) {
                            editCallback.onItemsChanged(items, true);
                        }
                    }
                });
            }
        }
    }

    /**
     * Compares by reference and returns -1 when the object is absent.
     */
    private static <T> int indexOf(T[] array, T obj) {
        for (int i = 0; i < array.length; ++i) {
            if (array[i] == obj) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns a new array without the first element equal to element by equals; if none matches,
     * the length is unchanged. Passing a copy sized to the list keeps the runtime component type,
     * such as SwipeItemView[].
     */
    private static <T> T[] removeElement(T[] ts, T element) {
        List<T> tmp = new ArrayList<T>();
        tmp.addAll(Arrays.asList(ts));
        tmp.remove(element);

        return tmp.toArray(Arrays.copyOf(ts, tmp.size()));
    }

    private static <T> T[] swap(T[] ts, int index1, int index2) {
        // Swaps in a copy so the caller's array keeps its order until the animation commits the
        // new one.
        T[] tmp = Arrays.copyOf(ts, ts.length);
        T cur = tmp[index1];
        tmp[index1] = tmp[index2];
        tmp[index2] = cur;
        return tmp;
    }

    /**
     * Holds the latest reorder animation; isAnimating reads it to refuse overlapping swaps and
     * removals.
     */
    AnimatorSet animatorSet;

    boolean isAnimating() {
        return animatorSet != null && animatorSet.isRunning();
    }

    /**
     * Animates from the view's current translation to (x, y); the animator is not stored anywhere.
     */
    private void animateTranslation(final View view, float x, float y, long duration) {
        final float startX = view.getTranslationX();
        final float startY = view.getTranslationY();
        final float dX = x - startX;
        final float dY = y - startY;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                setTranslation(
                        view,
                        startX + dX * ratio,
                        startY + dY * ratio);
            }
        });
        animator.start();
    }

    /**
     * For each item except toMove, animates its translation from zero to the distance between its
     * slot in before and its slot in after. Slots are computed with each array's own length, so
     * after a removal every remaining item can change angle. Items whose slot is unchanged get no
     * animator. A zero-length end animator follows the group, so runWhenDone runs only after all
     * moves finish.
     */
    private void animateReorder(
            final SwipeItemView[] before,
            final SwipeItemView[] after,
            SwipeItemView toMove,
            long duration,
            final Runnable runWhenDone) {
        ViewGroup parent = (ViewGroup) getParent();
        boolean left = ViewUtils.isGravityLeft(parent);
        List<Animator> animators = new ArrayList<Animator>();
        for (int i = 0; i < before.length; ++i) {
            final SwipeItemView item = before[i];
            if (toMove != item) {
                // Every item other than toMove is expected to be in after; both callers build
                // after from before.
                final int to = indexOf(after, item);
                final Point from = getPosition(before.length, i, innerRadius, outerRadius, getHeight(), left);
                final Point dest = getPosition(after.length, to, innerRadius, outerRadius, getHeight(), left);
                if (!from.equals(dest)) {
                    final float dx = dest.x - from.x;
                    final float dy = dest.y - from.y;
                    ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(duration);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float ratio = (float) animation.getAnimatedValue();
                            setTranslation(
                                    item,
                                    ratio * dx,
                                    ratio * dy);
                        }
                    });
                    animators.add(animator);
                }
            }
        }
        AnimatorSet animateTogether = new AnimatorSet();
        animateTogether.playTogether(animators);
        // Replaces the field so isAnimating reports this set until it ends.
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(
                animateTogether,
                createEndAnimator(runWhenDone));
        animatorSet.start();
    }

    /**
     * A zero-duration animator whose end listener calls runWhenDone when it is not null; used as
     * the last step of a sequential set.
     */
    static ValueAnimator createEndAnimator(final Runnable runWhenDone) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(0);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (runWhenDone != null) {
                    runWhenDone.run();
                }
            }
        });
        return animator;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }
}

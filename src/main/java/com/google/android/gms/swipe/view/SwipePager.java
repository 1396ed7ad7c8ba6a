/*
 * Shows three pages fanned around a bottom corner, each rotated by a multiple of 90 degrees, and
 * turns one shared angle into each page's rotation. The parent view must call collectPages to bind
 * the first three SwipePage children before the first layout, and must call setupPages to fill
 * them from SwipeManager. A drag or animation elsewhere moves the fan through setDegree, and
 * setPage then fixes it on one page. Item taps all go to one listener, which launches an app, runs
 * a tool, or opens the selector for the tools or favorites page.
 */
package com.google.android.gms.swipe.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import cover.AppIcon;
import cover.GeometryUtils;
import cover.NamedLogger;
import cover.LoggerFactory;
import cover.SwipeAnalytics;
import cover.SwipeItemView;
import cover.SwipeManager;
import cover.SwipeTools;
import cover.ViewUtils;

public class SwipePager extends FrameLayout implements View.OnTouchListener {

    /**
     * Written to only at debug and error level: page changes and failed launches.
     */
    private static final NamedLogger log = LoggerFactory.getLogger(SwipePager.class.getSimpleName());

    private SwipePage toolPage;

    private SwipePage favoritePage;

    private SwipePage appsPage;

    private SwipePage[] pages;

    private PointF pivot = new PointF();

    /**
     * Index into pages of the page the fan rests on; getNextOffset, getPrevOffset, onTouch and
     * isCurrentPageEditing all read it.
     */
    private int page = 0;

    /**
     * Current fan angle after wrapping. For left gravity it is page * 90, and for right gravity it
     * is page * -90.
     */
    private float degree;

    /**
     * Shared by every page item. Views whose tag is not an AppIcon are ignored.
     */
    private final OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag instanceof AppIcon) {
                // Looked up on every tap, so the owning SwipeView is found even though this pager
                // does not keep a reference to it; it is null-checked before animateOut.
                SwipeView swipeView = ViewUtils.findAncestor(SwipePager.this, SwipeView.class);

                AppIcon appInfo = (AppIcon) tag;

                SwipeAnalytics.reportSwipePageItemClick(appInfo.getPackageName());

                Intent intent = appInfo.getIntent();
                if (intent != null) {
                    try {
                        // A context that is not an Activity can only start an activity with
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);

                        if (swipeView != null) {
                            swipeView.animateOut();
                        }
                    } catch (Exception e) {
                        log.error("startActivity ", e);
                    }
                }

                else if (appInfo.getPackageName().startsWith("tool://")) {
                    if (SwipeTools.launchTool(getContext(), appInfo, ViewUtils.findAncestor(SwipePager.this, SwipeView.class).getTorchPanel())) {
                        if (swipeView != null) {
                            swipeView.animateOut();
                        }
                    }
                }

                // The add-button checks below do not depend on the branches above, so they run for
                // every AppIcon tap.
                final SwipeManager manager = SwipeManager.getInstance(getContext());
                if (appInfo.getPackageName().equalsIgnoreCase("add://tool")) {
                    manager.selectPageItem(0, new SwipePageItemSelector.SelectionListener() {
                        @Override
                        public void onSelectionCommitted() {
                            // Rebuilds the tool page with the same arguments setupPages uses, so
                            // the add button stays on the page after the selection is committed.
                            toolPage.setItems(SwipeTools.withAddButton(getContext(), manager.getTools(), 9, "add://tool"), true, itemClickListener);
                        }
                    });
                }

                if (appInfo.getPackageName().equalsIgnoreCase("add://favorite")) {
                    manager.selectPageItem(1, new SwipePageItemSelector.SelectionListener() {
                        @Override
                        public void onSelectionCommitted() {
                            favoritePage.setItems(SwipeTools.withAddButton(getContext(), manager.getFavoriteApps(), 9, "add://favorite"), true, itemClickListener);
                        }
                    });
                }
            }
        }
    };

    public SwipePager(Context context) {
        super(context);
        initView(context);
    }

    public SwipePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SwipePager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public float getAngle() {
        // Degrees per page. SwipeView divides by this value to scale indicator movement against
        // pager movement.
        return 90;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int i) {
        page = i;
        log.debug("setPage:" + i);

        // The index is not range-checked; toDegree simply multiplies it by 90 or -90.
        setDegree(toDegree(i));
        invalidate();
    }

    public float getDegree() {
        return degree;
    }

    public float toDegree(int i) {
        if (ViewUtils.isGravityLeft(this)) {
            return i * 90;
        } else {
            return i * -90;
        }
    }

    /**
     * Before collectPages runs, pages is null and only the field is stored; collectPages then
     * re-applies the stored value. Example with three pages, left gravity, at page 1 (degree 90):
     * the range is -180 to 270, page 0 gets 90, page 1 gets 0 and page 2 gets -90, each before
     * snapToStep. The page in front therefore sits at 0.
     */
    public void setDegree(float degree) {
        this.degree = degree;

        if (pages != null) {
            boolean left = ViewUtils.isGravityLeft(this);

            float minDegree;
            float maxDegree;
            if (left) {
                minDegree = 90 - pages.length * 90;
            } else {
                // With right gravity the range is mirrored, so three pages give a minimum of 180
                // and a maximum of -270.
                minDegree = -90 + pages.length * 90;
            }
            if (left) {
                maxDegree = pages.length * 90;
            } else {
                maxDegree = -pages.length * 90;
            }

            this.degree = GeometryUtils.wrapModulo(degree, maxDegree);

            float step;
            if (left) {
                step = -90;
            } else {
                step = 90;
            }

            for (int i = 0; i < pages.length; i++) {
                float value = GeometryUtils.snapToStep(step * i + this.degree, minDegree, maxDegree);
                pages[i].setRotation(value);
            }
            invalidate();
        }
    }

    public boolean isCurrentPageEditing() {
        if (pages != null && pages.length > 0) {
            SwipePage current = pages[page];
            return current.isEditMode();
        }
        return false;
    }

    public void exitEditMode() {
        if (pages != null && pages.length > 0) {
            for (SwipePage page : pages) {
                page.setEditMode(false);
            }
        }
    }

    /**
     * Returns the signed distance, in degrees, from downDegree to the next page's angle. With left
     * gravity and three pages, page 0 to page 1 gives 90 - 0 = 90. Going from page 2 back to page
     * 0 with downDegree 180 gives 270 + (0 - 180) = 90, so a left-gravity forward move comes out
     * positive in these cases. With right gravity, page 0 to page 1 gives -90.
     */
    public float getNextOffset(float downDegree) {
        final float maxRange;
        boolean left = ViewUtils.isGravityLeft(this);
        if (left) {
            maxRange = pages.length * 90;
        } else {
            maxRange = -pages.length * 90;
        }

        downDegree = GeometryUtils.wrapModulo(downDegree, maxRange);
        int targetIndex = GeometryUtils.nextIndex(getPage(), pages.length);
        float targetDegree = toDegree(targetIndex);

        if (targetDegree > downDegree) {
            if (left) {
                return targetDegree - downDegree;
            } else {
                return maxRange + (targetDegree - downDegree);
            }
        } else {
            if (left) {
                return maxRange + (targetDegree - downDegree);
            } else {
                return targetDegree - downDegree;
            }
        }
    }

    /**
     * Mirror of getNextOffset toward previousIndex. It adds the full turn whenever the plain
     * difference would point the other way.
     */
    public float getPrevOffset(float downDegree) {
        // Example: left gravity, page 1, downDegree 90, previous page 0 gives 0 - 90 = -90.
        final float maxRange;
        boolean left = ViewUtils.isGravityLeft(this);
        if (left) {
            maxRange = pages.length * 90;
        } else {
            maxRange = -pages.length * 90;
        }

        downDegree = GeometryUtils.wrapModulo(downDegree, maxRange);
        int targetIndex = GeometryUtils.previousIndex(getPage(), pages.length);
        float targetDegree = toDegree(targetIndex);

        if (targetDegree < downDegree) {
            if (left) {
                return targetDegree - downDegree;
            } else {
                return maxRange + (targetDegree - downDegree);
            }
        } else {
            if (left) {
                return maxRange + (targetDegree - downDegree);
            } else {
                return targetDegree - downDegree;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Only SwipePage children count, in child order. There must be at least three, or the page
     * lookups below fail; the first three become the tool, favorite and apps pages.
     */
    public void collectPages() {
        List<SwipePage> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipePage) {
                list.add((SwipePage) child);
            }
        }
        pages = new SwipePage[list.size()];
        list.toArray(pages);

        toolPage = pages[0];
        favoritePage = pages[1];
        appsPage = pages[2];

        // Re-applies the angle stored by initView, now that there are pages to rotate.
        setDegree(degree);
    }

    public void setupPages() {
        final SwipeManager manager = SwipeManager.getInstance(getContext());

        // The tool and favorite pages get an add button and editing enabled; the apps page gets
        // neither.
        toolPage.setItems(SwipeTools.withAddButton(getContext(), manager.getTools(), 9, "add://tool"), true, itemClickListener);
        toolPage.setEditCallback(new SwipePage.EditCallback() {
            @Override
            public void onItemsChanged(SwipeItemView[] views, boolean itemRemoved) {
                // Edits are always saved, but the page is rebuilt only when an item was removed.
                manager.saveTools(collectAppInfos(views));

                if (itemRemoved) {
                    toolPage.setItems(SwipeTools.withAddButton(getContext(), manager.getTools(), 9, "add://tool"), true, itemClickListener);
                }
            }
        });

        favoritePage.setItems(SwipeTools.withAddButton(getContext(), manager.getFavoriteApps(), 9, "add://favorite"), true, itemClickListener);
        favoritePage.setEditCallback(new SwipePage.EditCallback() {
            @Override
            public void onItemsChanged(SwipeItemView[] views, boolean itemRemoved) {
                manager.saveFavoriteApps(collectAppInfos(views));

                if (itemRemoved) {
                    favoritePage.setItems(SwipeTools.withAddButton(getContext(), manager.getFavoriteApps(), 9, "add://favorite"), true, itemClickListener);
                }
            }
        });

        // Apps come straight from the manager, with no add button and no edit callback.
        appsPage.setItems(manager.getApps(), false, itemClickListener);
    }

    /**
     * Returns an empty list for null or empty input. Otherwise it keeps the AppIcon of each view
     * whose tag is an AppIcon and strips add buttons, so placeholders are never saved.
     */
    private List<AppIcon> collectAppInfos(SwipeItemView[] views) {
        List<AppIcon> result = new ArrayList<>();
        if (views != null && views.length > 0) {
            for (SwipeItemView view : views) {
                if (view.getTag() instanceof AppIcon) {
                    result.add(view.getAppInfo());
                }
            }
            result = SwipeTools.removeAddButtons(result);
        }
        return result;
    }

    private void initView(Context context) {
        setPersistentDrawingCache(PERSISTENT_ALL_CACHES);
        setDrawingCacheBackgroundColor(Color.BLACK);

        // Runs while pages is still null, so this only sets page and degree to zero.
        setPage(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        boolean left_ = ViewUtils.isGravityLeft(this);
        pivot = new PointF(0, bottom - top);

        // Needs collectPages to have run already; SwipeView does this in onFinishInflate, before
        // the first layout. The pivot is the bottom corner on the gravity side, so setRotation
        // swings each page around that corner.
        for (SwipePage page : pages) {
            page.setPivotX(left_ ? 0 : page.getWidth());
            page.setPivotY(page.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touches go only to the page on display, using the pager's coordinates as given by the
        // caller.
        SwipePage page = pages[this.page];
        return page.onTouch(page, event);
    }
}

package com.google.android.gms.swipe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cover.ViewUtils;

/**
 * Page labels on a small arc around the fan's corner, one child per page in page order. The
 * current page's label sits on the diagonal; the whole arc turns opposite to the pager, by
 * getAngle() per page. A tap on a label reports its position.
 */
public class SwipeIndicator extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClick(ViewGroup viewGroup, int position);
    }

    private OnItemClickListener onItemClickListener;
    private int page;
    private float degree;
    private Boolean laidOutLeft;

    public SwipeIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(SwipeIndicator.this, position);
                    }
                }
            });
        }
    }

    /**
     * Degrees between two neighbouring labels.
     */
    public float getAngle() {
        // Both the label layout and the arc's turn per page use this value; change it in one place
        // only.
        return 30;
    }

    public int getPage() {
        return page;
    }

    public int getPageCount() {
        return getChildCount();
    }

    /**
     * Snaps the arc so the page's label is the current one.
     */
    public void setPage(int page) {
        this.page = page;
        setDegree(toDegree(page));
    }

    public float getDegree() {
        return degree;
    }

    public void setDegree(float degree) {
        this.degree = degree;
        setRotation(degree);
    }

    private float toDegree(int page) {
        // On the left, labels run clockwise from the diagonal, so turning by -page * 30 brings
        // label page back to it. For example, page 2 sits at 15 degrees and turning by -60 puts it
        // at -45.
        return ViewUtils.isGravityLeft(this) ? -page * getAngle() : page * getAngle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean left = ViewUtils.isGravityLeft(this);
        int width = r - l;
        int height = b - t;
        // Labels sit on a circle around the bottom corner on the fan's side.
        float radius = Math.min(width, height) * 0.7f;
        float cornerX = left ? 0 : width;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Screen y points down, so -45 is up and to the right from the bottom-left corner, and
            // -135 is up and to the left from the bottom-right corner.
            double angle = Math.toRadians(left ? -45 + i * getAngle() : -135 - i * getAngle());
            int cx = (int) (cornerX + radius * Math.cos(angle));
            int cy = (int) (height + radius * Math.sin(angle));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
            child.setRotation((float) Math.toDegrees(angle) + 90);
        }
        // The pivot is the corner itself, so setRotation turns the arc about its centre and the
        // labels stay on the circle.
        setPivotX(cornerX);
        setPivotY(height);
        // After the fan changed sides, the arc turns the other way for the same page.
        if (laidOutLeft == null || laidOutLeft != left) {
            laidOutLeft = left;
            setDegree(toDegree(page));
        }
    }
}

/*
 * Static layout helpers that extend DensityUtils. One measures the window offset between two
 * views. The others read or flip the horizontal gravity of a child whose params are FrameLayout
 * params, and any other params are left alone.
 */
package cover;

import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * View metrics and geometry utilities for floating view layout calculations.
 */
public class ViewUtils extends DensityUtils {

    /**
     * Both positions are window coordinates, so the result means something only for views in the
     * same window. Example: anchor (100, 200) and target (130, 260) give (30, 60).
     */
    public static Point getRelativeOffset(View anchorView, View targetView) {
        int[] anchorLoc = new int[2];
        anchorView.getLocationInWindow(anchorLoc);

        int[] targetLoc = new int[2];
        targetView.getLocationInWindow(targetLoc);

        return new Point(targetLoc[0] - anchorLoc[0], targetLoc[1] - anchorLoc[1]);
    }

    /**
     * The opposite side is cleared before the wanted side is set, so the two never combine.
     * Vertical gravity bits are kept. Views with other kinds of params are left unchanged.
     */
    public static void setGravityLeft(View view, boolean left) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) layoutParams;
            if (left) {
                frameParams.gravity &= ~Gravity.RIGHT;
                frameParams.gravity |= Gravity.LEFT;
            } else {
                frameParams.gravity &= ~Gravity.LEFT;
                frameParams.gravity |= Gravity.RIGHT;
            }
            view.setLayoutParams(frameParams);
        }
    }

    /**
     * Needs every LEFT bit, so RIGHT, which shares only part of LEFT's bits, reads as false.
     * Non-FrameLayout params count as left.
     */
    public static boolean isGravityLeft(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) layoutParams;
            return (frameParams.gravity & Gravity.LEFT) == Gravity.LEFT;
        }
        return true;
    }
}

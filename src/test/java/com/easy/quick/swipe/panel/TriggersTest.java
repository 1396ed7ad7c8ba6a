package com.easy.quick.swipe.panel;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.easy.quick.swipe.R;
import com.google.android.gms.swipe.view.SwipeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cover.FloatingIcon;
import cover.FloatingSwipeView;
import cover.SwipeSdk;
import cover.ViewUtils;

import static com.easy.quick.swipe.panel.PanelTestSupport.*;
import static org.junit.Assert.*;

/** The two triggers: the floating bubble and the bottom-corner handles. */
@RunWith(RobolectricTestRunner.class)
public class TriggersTest {

    private static boolean openedOnLeft(SwipeView panel) {
        // The side is read from the gravity of the panel's container.
        return ViewUtils.isGravityLeft(panel.findViewById(R.id.swipe_container));
    }

    @Test
    public void bubbleSnapsToNearerEdgeKeepsPositionAndTapOpensPanelOnItsSide() {
        // The first call handles startup intents. setUseFloating sends a new one, which the second
        // call delivers.
        runService();
        SwipeSdk.setUseFloating(true);
        runService();
        FloatingSwipeView bubble = window(FloatingSwipeView.class);
        assertNotNull("bubble shown", bubble);

        // Dropped at x = 60, nearer the left edge, so the bubble snaps to x = 0 and that position
        // is saved.
        drag(bubble, 10, 10, 60, 200); // dropped near the left edge
        idle(300);
        SharedPreferences prefs = app().getSharedPreferences("swipe_status", 0);
        // The default of -1 tells "never saved" apart from 0.
        assertEquals(0, prefs.getInt(FloatingSwipeView.KEY_POSITION_X, -1));
        assertEquals(0, ((WindowManager.LayoutParams) bubble.getLayoutParams()).x);

        drag(bubble, 10, 10, 10, 10); // a tap
        idle(600);
        SwipeView panel = window(SwipeView.class);
        assertNotNull("panel opened", panel);
        assertTrue(openedOnLeft(panel));
    }

    @Test
    public void swipeOutOfEachCornerOpensPanelOnThatSideAndTouchNarrowsHandle() {
        runService();
        for (boolean left : new boolean[]{true, false}) {
            FloatingIcon corner = corner(left);
            assertNotNull("corner shown", corner);
            // Each corner is dragged 60 px inward and 60 px up: to x = 65 from the left and to x =
            // -55 from the right.
            drag(corner, 5, 30, left ? 65 : -55, -30);
            idle(600);
            SwipeView panel = window(SwipeView.class);
            assertNotNull("panel opened", panel);
            assertEquals(left, openedOnLeft(panel));
            panel.animateOut();
            idle(600);
            assertNull(window(SwipeView.class));
        }

        FloatingIcon corner = corner(true);
        View handle = ((ViewGroup) corner).getChildAt(0);
        int full = handle.getLayoutParams().width;
        drag(corner, 5, 5, 5, 5); // a touch
        // A touch narrows the handle to a third of its width at once. The delta of 1 covers
        // integer rounding.
        assertEquals(full / 3, handle.getLayoutParams().width, 1);
        // The full width is back within 2.1 s.
        idle(2100);
        assertEquals(full, handle.getLayoutParams().width);
    }
}

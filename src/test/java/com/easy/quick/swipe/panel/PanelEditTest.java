package com.easy.quick.swipe.panel;

import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.easy.quick.swipe.R;
import com.google.android.gms.swipe.view.SwipeIndicator;
import com.google.android.gms.swipe.view.SwipePage;
import com.google.android.gms.swipe.view.SwipePageItemSelector;
import com.google.android.gms.swipe.view.SwipeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cover.AppIcon;
import cover.SwipeItemView;
import cover.SwipeTools;

import static com.easy.quick.swipe.panel.PanelTestSupport.*;
import static org.junit.Assert.*;

/** Editing the tools/favorites pages in place and through the item selector. */
@RunWith(RobolectricTestRunner.class)
public class PanelEditTest {

    private static List<String> packages(SwipeItemView[] views) {
        List<String> result = new ArrayList<>();
        for (SwipeItemView view : views) {
            result.add(view.getAppInfo().getPackageName());
        }
        return result;
    }

    /**
     * Returns null when the key was never written. The cancel check relies on that.
     */
    private static String saved(String key) {
        return app().getSharedPreferences("swipe_status", 0).getString(key, null);
    }

    @Test
    public void longPressEditDeletesAndReordersAndBothAreSaved() {
        SwipeView panel = openPanel(true);
        SwipePage tools = page(panel, 0);
        // Long-pressing one item puts the whole page in edit mode. The brightness check shows that
        // other items also get a delete badge.
        longPress(panel, item(tools, "tool://camera"));
        assertTrue(tools.isEditMode());
        assertEquals(true, field(item(tools, "tool://brightness"), "showDelete"));

        SwipeItemView camera = item(tools, "tool://camera");
        int[] at = new int[2];
        camera.getLocationInWindow(at);
        // The delete badge sits at the item's top-right corner. This taps it 8 px in from the
        // right and top edges.
        drag(panel, at[0] + camera.getWidth() - 8, at[1] + 8, at[0] + camera.getWidth() - 8, at[1] + 8); // its badge
        idle(400);
        assertNull(item(tools, "tool://camera"));
        // A deletion is saved at once, not only when the panel closes.
        assertFalse(saved("tools").contains("camera"));

        int[] from = centreInWindow(item(tools, "tool://brightness"));
        int[] to = centreInWindow(item(tools, "tool://ringer_mode"));
        long t = android.os.SystemClock.uptimeMillis();
        // Hand-built rather than drag(): the 400 ms pause before ACTION_UP lets the page move the
        // item while the finger is still down.
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        idle(400);
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, to[0], to[1], 0));
        idle(400);
        // The saved list is JSON with "/" escaped as "\/". ringer_mode now comes before
        // brightness.
        assertTrue(saved("tools").startsWith("[\"tool:\\/\\/ringer_mode\",\"tool:\\/\\/brightness\""));

        panel.animateOut();
        idle(600);
        // Reopening builds the page from the saved list, so this checks persistence rather than
        // in-memory state.
        panel = openPanel(true);
        List<String> shown = packages(items(page(panel, 0)));
        assertEquals("tool://ringer_mode", shown.get(0));
        assertEquals("tool://brightness", shown.get(1));
        assertFalse(shown.contains("tool://camera"));
    }

    @Test
    public void selectorPicksAtMostNineSavesOnOkAndCancelSavesNothing() {
        // Twelve extra apps, so there are more candidates than the nine slots.
        for (int i = 0; i < 12; i++) {
            installApp("com.example.app" + (char) ('a' + i), "App " + (char) ('a' + i));
        }
        SwipeView panel = openPanel(true);
        ((SwipeIndicator) panel.findViewById(R.id.swipe_indicator)).getChildAt(1).performClick();
        idle(400);
        // A snapshot of the launchable-app cache, compared at the end to show that picking
        // favorites leaves it alone.
        List<String> cacheBefore = new ArrayList<>();
        for (AppIcon app : SwipeTools.getCachedLaunchableApps(app())) {
            cacheBefore.add(app.getPackageName());
        }

        tap(panel, item(page(panel, 1), "add://favorite"));
        idle(500);
        SwipePageItemSelector selector = window(SwipePageItemSelector.class);
        assertNotNull("selector opened", selector);
        GridView grid = selector.findViewById(R.id.swipe_dialog_content);
        // Selects one app, then cancels, which must write nothing.
        grid.performItemClick(null, 10, 10);
        tap(selector, selector.findViewById(R.id.swipe_dialog_cancel));
        idle(500);
        assertNull("cancel closes", window(SwipePageItemSelector.class));
        assertNull("cancel saves nothing", saved("favorite_apps"));

        tap(panel, item(page(panel, 1), "add://favorite"));
        idle(500);
        // The selector and grid found at the first opening are used again here, so the reopened
        // selector must be the same view instance. Four more picks still leave the counter at
        // (9/9): selection stops at nine.
        for (int position = 8; position < 12; position++) {
            grid.performItemClick(null, position, position);
        }
        assertEquals("(9/9)", ((TextView) selector.findViewById(R.id.swipe_dialog_select_nun)).getText().toString());
        tap(selector, selector.findViewById(R.id.swipe_dialog_ok));
        idle(500);
        assertNull(window(SwipePageItemSelector.class));
        assertEquals(9, items(page(panel, 1)).length);
        // Favorites are saved as a comma-separated list.
        assertEquals(9, saved("favorite_apps").split(",").length);

        List<String> cacheAfter = new ArrayList<>();
        for (AppIcon app : SwipeTools.getCachedLaunchableApps(app())) {
            cacheAfter.add(app.getPackageName());
        }
        assertEquals("app cache untouched", cacheBefore, cacheAfter);

        panel.animateOut();
        idle(600);
        panel = openPanel(true);
        assertEquals(packages(items(page(panel, 1))).size(), 9);
        // With all nine slots filled, the add slot is no longer shown.
        assertFalse(packages(items(page(panel, 1))).contains("add://favorite"));
    }
}

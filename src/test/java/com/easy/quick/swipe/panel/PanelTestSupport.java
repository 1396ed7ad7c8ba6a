package com.easy.quick.swipe.panel;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.swipe.Swipe;
import com.google.android.gms.swipe.view.SwipePage;
import com.google.android.gms.swipe.view.SwipeView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cover.SwipeItemView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as Android would: the Application (SwipeApplication) has already run; the Swipe
 * service runs each intent the app sends it, and overlay windows are found through the window
 * manager.
 */
final class PanelTestSupport {

    /**
     * Static, so one instance serves a whole test. Each test gets a new Application, which is why
     * runService checks the owner.
     */
    private static ServiceController<Swipe> service;

    private PanelTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the Swipe service with every intent the app sent it, then lets the main looper idle. */
    static void runService() {
        ShadowApplication shadow = shadowOf(app());
        for (Intent intent = shadow.getNextStartedService(); intent != null; intent = shadow.getNextStartedService()) {
            // A service built for an earlier test's Application is replaced rather than reused.
            if (service == null || service.get().getApplication() != app()) {
                service = Robolectric.buildService(Swipe.class, intent).create();
            }
            // The same instance gets every intent, as a running service would.
            service.withIntent(intent).startCommand(0, 1);
        }
        idle(0);
    }

    static void idle(long ms) {
        // First advances the clock by ms so delayed posts and animations due by then run, then
        // runs whatever is still due.
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
    }

    /** Installs a launchable app with the given package name. */
    static void installApp(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // A label and an icon are set so lists of apps can show this one.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
        shadowOf(app().getPackageManager()).setApplicationIcon(pkg, new android.graphics.drawable.BitmapDrawable(
                app().getResources(), android.graphics.Bitmap.createBitmap(48, 48, android.graphics.Bitmap.Config.ARGB_8888)));
        // Registered as pkg + ".Main" with a MAIN/LAUNCHER filter, so queries for launchable apps
        // return it.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The overlay windows currently added, of the given type. */
    static <T extends View> List<T> windows(Class<T> type) {
        // Robolectric's window manager shadow records every view added as a window. That is how
        // overlays are found here.
        WindowManager wm = (WindowManager) app().getSystemService(android.content.Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = (ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm);
        List<T> result = new ArrayList<>();
        for (View view : shadow.getViews()) {
            if (type.isInstance(view)) {
                result.add(type.cast(view));
            }
        }
        return result;
    }

    static <T extends View> T window(Class<T> type) {
        List<T> list = windows(type);
        // The first such window, or null when none is added.
        return list.isEmpty() ? null : list.get(0);
    }

    /** A full gesture on a view, in its own coordinates; raw coordinates equal these. */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Taps the centre of a view inside an overlay window, as a finger on that window would. */
    static void tap(View window, View target) {
        int[] at = centreInWindow(target);
        drag(window, at[0], at[1], at[0], at[1]);
    }

    /** Presses the centre of a view inside the panel for longer than the long-press timeout. */
    static void longPress(SwipeView panel, View target) {
        int[] at = centreInWindow(target);
        long t = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        // Keeps the finger down while the clock moves on by 1000 ms, so the pending long-press
        // callback runs before ACTION_UP.
        idle(1000);
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, at[0], at[1], 0));
        idle(300);
    }

    static int[] centreInWindow(View target) {
        int[] loc = new int[2];
        target.getLocationInWindow(loc);
        // Window coordinates are used because the touch is dispatched to the window's root view.
        return new int[]{loc[0] + target.getWidth() / 2, loc[1] + target.getHeight() / 2};
    }

    /** The corner handle on the given side. */
    static cover.FloatingIcon corner(boolean left) {
        for (cover.FloatingIcon icon : windows(cover.FloatingIcon.class)) {
            int gravity = ((WindowManager.LayoutParams) icon.getLayoutParams()).gravity;
            // Gravity.RIGHT (0x05) shares bit 0x01 with Gravity.LEFT (0x03), so the full LEFT mask
            // must match, not just any shared bit.
            if (((gravity & android.view.Gravity.LEFT) == android.view.Gravity.LEFT) == left) {
                return icon;
            }
        }
        return null;
    }

    /** Opens the panel from the app's start the way a user does: a swipe out of a corner. */
    static SwipeView openPanel(boolean left) {
        runService();
        cover.FloatingIcon corner = corner(left);
        // From (5, 30) the finger moves 60 px into the screen and 90 px up, to y = -60: right for
        // the left corner, left for the right one.
        drag(corner, 5, 30, 5 + (left ? 60 : -60), -60);
        // 600 ms lets the opening animation finish.
        idle(600);
        return window(SwipeView.class);
    }

    /** Page i (0 tools, 1 favorites, 2 apps) of an opened panel. */
    static SwipePage page(SwipeView panel, int i) {
        ViewGroup pager = panel.findViewById(com.easy.quick.swipe.R.id.swipe_pager);
        // The pager's child index equals the page index.
        return (SwipePage) pager.getChildAt(i);
    }

    /** The items of a page, in slot order. */
    static SwipeItemView[] items(SwipePage page) {
        // A private field, read by reflection.
        return (SwipeItemView[]) field(page, "items");
    }

    static SwipeItemView item(SwipePage page, String pkg) {
        for (SwipeItemView view : items(page)) {
            if (pkg.equals(view.getAppInfo().getPackageName())) {
                return view;
            }
        }
        return null;
    }

    static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the object's own class, not its superclasses.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the image loader's background work and the main thread to settle. */
    static boolean waitFor(java.util.function.BooleanSupplier condition) {
        // Uses wall-clock time, not the looper clock, because background threads run in real time.
        // Polls every 20 ms for up to 10 s.
        long end = System.currentTimeMillis() + Duration.ofSeconds(10).toMillis();
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
        return false;
    }
}

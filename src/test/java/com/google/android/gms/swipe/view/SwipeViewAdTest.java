package com.google.android.gms.swipe.view;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.easy.quick.swipe.R;
import com.google.android.gms.swipe.Swipe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import cover.AdLoader;
import cover.FloatingIcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The panel's ad: AdLoader fills swipe_ad_container for placement "swipe"; no fill closes the panel. */
@RunWith(RobolectricTestRunner.class)
public class SwipeViewAdTest {
    /**
     * The application is Robolectric's, so the Swipe service intents it queued at start can be
     * read back in open().
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the panel from the app's start as a user does: the Swipe service runs, then a swipe out of the left corner. */
    private SwipeView open() {
        ShadowApplication shadow = shadowOf(app);
        ServiceController<Swipe> service = null;
        // Drains every intent the app has queued, in order, so the service runs with the same
        // commands it gets on a device.
        for (Intent intent = shadow.getNextStartedService(); intent != null; intent = shadow.getNextStartedService()) {
            // The service is built once, from the first intent, and reused so that later intents
            // reach the same instance and its state.
            service = service != null ? service : Robolectric.buildService(Swipe.class, intent).create();
            service.withIntent(intent).startCommand(0, 1);
        }
        // Runs what the service posted, so the corner icons are in the window manager before they
        // are searched.
        ShadowLooper.idleMainLooper();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        for (View corner : windows.getViews()) {
            // LEFT is 3 and RIGHT is 5, so for a right corner 5 & 3 = 1; comparing with LEFT, not
            // with nonzero, keeps the right corner out.
            if (corner instanceof FloatingIcon && (((WindowManager.LayoutParams) corner.getLayoutParams()).gravity & Gravity.LEFT) == Gravity.LEFT) {
                long t = SystemClock.uptimeMillis();
                // All four events share downTime t. The finger goes from (5, 30) to (65, -60) over
                // 60 ms: 60 px right and 90 px up.
                corner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 30, 0));
                corner.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 35, -15, 0));
                corner.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 65, -60, 0));
                corner.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 65, -60, 0));
            }
        }
        // One second lets the work the gesture posted, with its delays, run before the panel is
        // looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (View view : windows.getViews()) {
            if (view instanceof SwipeView) {
                return (SwipeView) view;
            }
        }
        // Null when no panel opened; the tests then fail on their first use of it.
        return null;
    }

    /** Points AdLoader.getInstance at a loader of the given config (null: the shipped one again). */
    private static void useAdConfig(String json) throws Exception {
        // The singleton field is static, so it outlives a test unless reset.
        Field instance = AdLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Constructor<AdLoader> loader = AdLoader.class.getDeclaredConstructor(String.class);
        loader.setAccessible(true);
        // The private constructor takes the placement config as JSON.
        instance.set(null, json != null ? loader.newInstance(json) : null);
    }

    /**
     * Resets the static loader so a config set in one test never reaches the next.
     */
    @After
    public void shippedAdConfig() throws Exception {
        useAdConfig(null);
    }

    @Test
    public void openPanelShowsNativeAdAndStaysOpen() {
        SwipeView panel = open();
        ViewGroup container = panel.findViewById(R.id.swipe_ad_container);
        assertEquals(1, container.getChildCount());
        // The shipped config's native AdMob unit fills the container with one view whose title
        // names its unit.
        assertEquals("AdMob app swipe-native-admob", ((TextView) container.findViewById(R.id.swipe_ad_title_text)).getText().toString());
        assertNotNull(panel.getParent());
    }

    /** A failure that comes once the panel is open (as a late network answer would) closes it. */
    @Test
    public void noUnitFillingClosesOpenPanel() throws Exception {
        SwipeView panel = open();
        // Set after open(), so the panel first opened with the shipped config; only the reload
        // below sees these two units.
        useAdConfig("{\"swipe\":[{\"type\":\"native\",\"platform\":\"admob\"},{\"type\":\"banner\",\"platform\":\"mopub\"}]}");
        panel.loadAd();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Closing removes the panel from its window, which leaves it without a parent.
        assertNull(panel.getParent());
    }
}

package cover;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class WindowLayoutTest {

    @Test
    public void managerFollowsTheWindowAndTheScreenState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WindowLayout layout = new WindowLayout(activity, activity);
        WindowFragmentManager manager = layout.getWindowFragmentManager();
        // Nothing in the app adds fragments; the test puts one in the manager's list directly.
        WindowFragment fragment = new WindowFragment();
        fragment.added = true;
        fragment.index = 0;
        manager.fragments = new ArrayList<>();
        manager.fragments.add(fragment);

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(layout, WindowLayout.getAlertWindowLayoutParams());
        ShadowLooper.idleMainLooper();
        // Attached with the screen on: created, activity-created, then resumed.
        assertEquals(5, manager.currentState);
        assertEquals(5, fragment.state);
        assertEquals(activity, fragment.getHostActivity());

        layout.onScreenStateChanged(View.SCREEN_STATE_OFF);
        assertEquals(4, fragment.state);
        layout.onScreenStateChanged(View.SCREEN_STATE_ON);
        assertEquals(5, fragment.state);

        layout.removeFromWindow();
        ShadowLooper.idleMainLooper();
        assertFalse(layout.isAttachedToWindow());
        assertEquals(0, fragment.state);
    }
}

package cover;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WindowLayoutTest {

    @Test
    public void managerFollowsTheWindowAndTheScreenOff() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        WindowLayout layout = new WindowLayout(activity, activity);
        WindowFragmentManager manager = layout.getWindowFragmentManager();
        // Nothing in the app adds fragments; the test puts one in the manager's list directly.
        WindowFragment fragment = new WindowFragment();
        fragment.added = true;
        fragment.index = 0;
        manager.fragments = new ArrayList<>();
        manager.fragments.add(fragment);

        activity.setContentView(layout);
        controller.start().resume().visible();
        // Attached with the screen on: created, activity-created, then resumed.
        assertEquals(5, manager.currentState);
        assertEquals(5, fragment.state);
        assertEquals(activity, fragment.getHostActivity());

        layout.screenReceiver.onReceive(activity, new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(4, manager.currentState);
        assertEquals(4, fragment.state);

        layout.removeFromWindow(); // not added to a window by itself: nothing happens
        assertTrue(layout.isAttachedToWindow());
    }
}

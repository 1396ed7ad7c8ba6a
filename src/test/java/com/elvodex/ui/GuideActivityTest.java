package com.elvodex.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.easy.quick.swipe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import cover.CallEndState;
import cover.GuidePreferences;
import cover.SdkManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The guide animation plays to an end screen, can be skipped and replayed, and its start button
 * stores the guide's choices.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    {
        // Frames follow the looper clock, so idle(ms) plays ms of the animation.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Field initializers run after the instance block above, so frames are already paused when the
     * activity is set up.
     */
    private final GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();

    @Test
    public void animationPlaysToTheEndScreen() {
        assertEquals(View.GONE, activity.findViewById(R.id.swipe_sdks).getVisibility());
        // At 1 s the animation is still running and skip is offered.
        idle(1000);
        assertTrue(activity.mainAnimator.isRunning());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.swipe_guide_skip).getVisibility());
        // 20 s is past the animation's end.
        idle(20000);
        assertFalse(activity.mainAnimator.isRunning());
        assertEndScreen();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.swipe_guide_btn_start).getVisibility());
        assertEquals(1f, activity.findViewById(R.id.swipe_sdks).getAlpha(), 0.001f);
    }

    @Test
    public void skipJumpsToTheEndAndReplayPlaysAgain() {
        idle(1500);
        activity.findViewById(R.id.swipe_guide_skip).performClick();
        assertEndScreen();
        idle(20000);
        // After a skip the animator is cleared rather than left finished.
        assertEquals(null, activity.mainAnimator);

        activity.findViewById(R.id.swipe_guide_btn_replay).performClick();
        // Replay hides start again until the end screen is reached.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.swipe_guide_btn_start).getVisibility());
        idle(1000);
        assertTrue(activity.mainAnimator.isRunning());
    }

    @Test
    public void startSavesTheGuideOpensSettingsAndAppliesTheChoices() {
        // All four boxes start visible; the two left alone, auto clean and wifi, are expected on
        // after start.
        int[] boxes = {R.id.swipe_check_auto_clean, R.id.swipe_check_smart_lock, R.id.swipe_check_wifi_optimize, R.id.swipe_check_call_end_optimize};
        for (int id : boxes) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        ((CheckBox) activity.findViewById(R.id.swipe_check_smart_lock)).setChecked(false);
        ((CheckBox) activity.findViewById(R.id.swipe_check_call_end_optimize)).setChecked(false);

        activity.findViewById(R.id.swipe_guide_btn_start).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(GuidePreferences.isGuided(activity));
        SdkManager sdk = SdkManager.getInstance();
        assertTrue(sdk.isAutoCleanEnabled());
        assertFalse(sdk.isSmartLockEnabled());
        assertTrue(sdk.isWifiOptimizeEnabled());
        assertFalse(CallEndState.getInstance().isUsingCallEnd());
    }

    private void assertEndScreen() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.swipe_sdks).getVisibility());
        assertEquals(activity.getString(R.string.swipe_guide_end), ((TextView) activity.findViewById(R.id.swipe_guide_hint)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.swipe_guide_skip).getVisibility());
    }

    private static void idle(long ms) {
        // In steps, so each animation frame is posted before the clock passes it.
        for (long t = 0; t < ms; t += 100) {
            // The last step is shortened, so idle(250) runs 100, 100 and 50 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - t)));
        }
    }
}

package com.elvodex.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.easy.quick.swipe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cover.CallEndState;

/**
 * The guide's call-end box and the advanced settings' call-end switch write one stored
 * state (CallEndState.isUsingCallEnd), each seen by the other screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CallEndSwitchTest {

    @Test
    public void guideBoxAndAdvancedSwitchShareOneState() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ((CheckBox) guide.findViewById(R.id.swipe_check_call_end_optimize)).setChecked(false);
        // The stored state is read only after the start click, which is where the guide applies
        // its boxes.
        guide.findViewById(R.id.swipe_guide_btn_start).performClick();
        assertFalse(CallEndState.getInstance().isUsingCallEnd());

        AdvancedSettingActivity advanced = Robolectric.buildActivity(AdvancedSettingActivity.class).setup().get();
        CheckBox callEndSwitch = advanced.findViewById(R.id.swipe_sdk_call_end_switch);
        // This screen is built after the guide stored false, so its switch must start unchecked;
        // one click then turns the shared state back on.
        assertFalse(callEndSwitch.isChecked());
        callEndSwitch.performClick();
        assertTrue(CallEndState.getInstance().isUsingCallEnd());
    }
}

package com.google.android.gms.swipe.ui;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easy.quick.swipe.R;
import com.google.android.gms.swipe.view.SwipePageItemSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cover.SwipeSdk;

import static com.elvodex.ui.AdvancedSettingActivityTest.openPicker;
import static com.elvodex.ui.AdvancedSettingActivityTest.serviceActions;
import static com.elvodex.ui.AdvancedSettingActivityTest.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each advanced setting row opens its dialog, and the choice is saved in SwipeSdk and sent to the
 * service.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeAdvancedSettingActivityTest {

    /**
     * The controller is kept so a test can pause and resume the activity.
     */
    private final ActivityController<SwipeAdvancedSettingActivity> controller = Robolectric.buildActivity(SwipeAdvancedSettingActivity.class).setup();
    private final SwipeAdvancedSettingActivity activity = controller.get();

    @Test
    public void triggerMethodEnablesSwipeAndIsSaved() {
        SwipeSdk.setEnabled(false);
        // Item 1 is the floating trigger; picking a trigger also turns swipe on.
        tapItem(open(R.id.swipe_advanced_setting_trigger_method), 1);
        assertTrue(SwipeSdk.isEnabled());
        assertTrue(SwipeSdk.isUseFloating());
        assertFalse(SwipeSdk.isUseCorner());
        assertTrue(serviceActions().contains("com.google.android.gms.swipe.USE_FLOATING"));
        assertEquals(activity.getString(R.string.swipe_advanced_setting_trigger_method_floating), text(R.id.swipe_advanced_setting_trigger_method_hint));
        // The active area row is disabled while the trigger is floating.
        assertFalse(activity.findViewById(R.id.swipe_advanced_setting_active_area_position).isEnabled());
    }

    @Test
    public void activeAreaDialogReadsTheCornerMaskAndShowsPreviews() {
        SwipeSdk.setShowOnType(0);
        // Position 1 is bottom-left; adding bottom-right gives 3, so the corners are bits 1 and 2.
        SwipeSdk.setCornerPosition(1);
        Dialog dialog = open(R.id.swipe_advanced_setting_active_area_position);
        assertTrue(dialog.findViewById(R.id.swipe_layout_position_bottom_left).isSelected());
        // Only selected corners have a preview attached to the window.
        assertNotNull(activity.bottomLeftPreview.getParent());
        assertNull(activity.bottomRightPreview.getParent());

        dialog.findViewById(R.id.swipe_layout_position_bottom_right).performClick();
        assertEquals(3, SwipeSdk.getCornerPosition());
        assertEquals(0, SwipeSdk.getShowOnType());
        ((SeekBar) dialog.findViewById(R.id.swipe_area_scale)).setProgress(100);
        assertEquals(SwipeSdk.getMaxCornerScale(), SwipeSdk.getCornerScale(), 1e-6);

        controller.pause();
        // Pausing hides the previews; dismissing the dialog detaches them.
        assertEquals(View.GONE, activity.bottomRightPreview.getVisibility());
        controller.resume();
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.bottomLeftPreview.getParent());
        // The hint lists the selected corners joined by a comma, bottom-left first.
        assertEquals(activity.getString(R.string.swipe_advanced_setting_active_position_bottom_left) + ","
                + activity.getString(R.string.swipe_advanced_setting_active_position_bottom_right), text(R.id.swipe_advanced_setting_active_area_position_hint));
    }

    @Test
    public void enableSwipeForSavesAndReadsTheShowOnType() {
        SwipeSdk.setCornerPosition(3);
        Dialog dialog = open(R.id.swipe_advanced_setting_enable_swipe_for);
        dialog.findViewById(R.id.swipe_enable_swipe_for_swipe_for_desktop_and_non_fullscreen_apps).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Changing where swipe shows leaves the corner mask as it was.
        assertEquals(1, SwipeSdk.getShowOnType());
        assertEquals(3, SwipeSdk.getCornerPosition());
        assertTrue(serviceActions().contains("com.google.android.gms.swipe.SHOW_ON_TYPE"));
        assertEquals(activity.getString(R.string.swipe_advanced_setting_enable_swipe_for_desktop_and_non_fullscreen_apps), text(R.id.swipe_advanced_setting_enable_swipe_for_hint));
        assertTrue(open(R.id.swipe_advanced_setting_enable_swipe_for).findViewById(R.id.swipe_enable_swipe_for_swipe_for_desktop_and_non_fullscreen_apps).isSelected());
    }

    @Test
    public void addExceptionOpensTheAppPicker() {
        Dialog dialog = open(R.id.swipe_advanced_setting_enable_swipe_for);
        dialog.findViewById(R.id.swipe_enable_swipe_for_add_exception).performClick();
        SwipePageItemSelector picker = openPicker();
        assertNotNull(picker);
        // Drains earlier services so the exclude action is known to come from OK.
        serviceActions();
        picker.findViewById(R.id.swipe_dialog_ok).performClick();
        assertTrue(serviceActions().contains("com.google.android.gms.swipe.SHOW_ON_EXCLUDE_APPS"));
    }

    private Dialog open(int rowId) {
        activity.findViewById(rowId).performClick();
        // Idled so the dialog the click posts is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

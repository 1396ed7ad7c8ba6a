package com.elvodex.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easy.quick.swipe.R;
import com.google.android.gms.swipe.view.SwipePageItemSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import cover.CallEndState;
import cover.SdkManager;
import cover.SwipeSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The advanced settings screen. Each setting is stored through SwipeSdk or SdkManager, and most
 * are also sent to the service as an intent action.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a freshly created, started and
     * resumed activity.
     */
    private final ActivityController<AdvancedSettingActivity> controller = Robolectric.buildActivity(AdvancedSettingActivity.class).setup();
    private final AdvancedSettingActivity activity = controller.get();

    @Test
    public void featureSwitchesShowAndStoreTheSdkState() {
        SdkManager sdk = SdkManager.getInstance();
        // Expected states are read from the singletons. Each box must show its state, and a click
        // must flip it.
        boolean[] before = {sdk.isAutoCleanEnabled(), sdk.isSmartLockEnabled(), sdk.isWifiOptimizeEnabled(), CallEndState.getInstance().isUsingCallEnd()};
        int[] ids = {R.id.swipe_sdk_auto_clean_switch, R.id.swipe_sdk_smart_lock_switch, R.id.swipe_sdk_wifi_optimize_switch, R.id.swipe_sdk_call_end_switch};
        for (int i = 0; i < ids.length; i++) {
            CheckBox box = activity.findViewById(ids[i]);
            assertEquals(before[i], box.isChecked());
            box.performClick();
        }
        boolean[] after = {sdk.isAutoCleanEnabled(), sdk.isSmartLockEnabled(), sdk.isWifiOptimizeEnabled(), CallEndState.getInstance().isUsingCallEnd()};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(!before[i], after[i]);
        }
    }

    @Test
    public void triggerMethodIsSavedThroughSwipeSdkAndShown() {
        // Item 1 is floating and item 0 is corner.
        tapItem(open(R.id.swipe_advanced_setting_trigger_method), 1);
        assertTrue(SwipeSdk.isUseFloating());
        assertFalse(SwipeSdk.isUseCorner());
        // serviceActions drains the queue, so later checks see only intents sent after this call.
        assertTrue(serviceActions().contains("com.google.android.gms.swipe.USE_FLOATING"));
        assertEquals(activity.getString(R.string.swipe_advanced_setting_trigger_method_floating), text(R.id.swipe_advanced_setting_trigger_method_hint));
        // The active-area position applies only to corners, so the row is disabled in floating
        // mode.
        assertFalse(activity.findViewById(R.id.swipe_advanced_setting_active_area_position).isEnabled());

        tapItem(open(R.id.swipe_advanced_setting_trigger_method), 0);
        assertTrue(SwipeSdk.isUseCorner());
        assertTrue(serviceActions().contains("com.google.android.gms.swipe.USE_CORNER"));
        assertEquals(activity.getString(R.string.swipe_advanced_setting_trigger_method_corner), text(R.id.swipe_advanced_setting_trigger_method_hint));
        assertTrue(activity.findViewById(R.id.swipe_advanced_setting_active_area_position).isEnabled());
    }

    @Test
    public void activeAreaDialogSetsMaskAndScaleWithLivePreviews() {
        // Position is a mask: 3 shows both previews. Clicking bottom-left clears it to 2 (right
        // only), and the last corner left cannot be cleared.
        SwipeSdk.setCornerPosition(3);
        Dialog dialog = open(R.id.swipe_advanced_setting_active_area_position);
        assertNotNull(activity.leftAreaPanel.getParent());
        assertNotNull(activity.rightAreaPanel.getParent());

        dialog.findViewById(R.id.swipe_layout_position_bottom_left).performClick();
        assertEquals(2, SwipeSdk.getCornerPosition());
        assertNull(activity.leftAreaPanel.getParent());
        dialog.findViewById(R.id.swipe_layout_position_bottom_right).performClick();
        assertEquals("the last corner stays set", 2, SwipeSdk.getCornerPosition());

        ((SeekBar) dialog.findViewById(R.id.swipe_area_scale)).setProgress(0);
        // Progress 0 maps to the minimum scale and 100 to the maximum.
        assertEquals(SwipeSdk.getMinCornerScale(), SwipeSdk.getCornerScale(), 1e-6);
        ((SeekBar) dialog.findViewById(R.id.swipe_area_scale)).setProgress(100);
        assertEquals(SwipeSdk.getMaxCornerScale(), SwipeSdk.getCornerScale(), 1e-6);
        assertTrue(serviceActions().containsAll(java.util.Arrays.asList(
                "com.google.android.gms.swipe.CORNER_POSITION", "com.google.android.gms.swipe.CORNER_SCALE")));

        dialog.dismiss();
        // Runs the dismiss handling, which removes the remaining preview.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.rightAreaPanel.getParent());
        assertEquals(activity.getString(R.string.swipe_advanced_setting_active_position_bottom_right), text(R.id.swipe_advanced_setting_active_area_position_hint));
    }

    @Test
    public void previewsHideOnPauseAndDestroy() {
        open(R.id.swipe_advanced_setting_active_area_position);
        controller.pause();
        // Pause hides the previews, resume shows them again, and destroy removes them from their
        // window.
        assertEquals(View.GONE, activity.leftAreaPanel.getVisibility());
        controller.resume();
        assertEquals(View.VISIBLE, activity.rightAreaPanel.getVisibility());
        controller.pause().stop().destroy();
        assertNull(activity.leftAreaPanel.getParent());
        assertNull(activity.rightAreaPanel.getParent());
    }

    @Test
    public void enableSwipeForSavesTheShowOnType() {
        Dialog dialog = open(R.id.swipe_advanced_setting_enable_swipe_for);
        dialog.findViewById(R.id.swipe_enable_swipe_for_swipe_for_desktop_and_non_fullscreen_apps).performClick();
        // The choice closes the dialog only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        // Type 1 is the "desktop and non-fullscreen apps" choice.
        assertEquals(1, SwipeSdk.getShowOnType());
        assertFalse(dialog.isShowing());
        assertTrue(serviceActions().contains("com.google.android.gms.swipe.SHOW_ON_TYPE"));
        assertEquals(activity.getString(R.string.swipe_advanced_setting_enable_swipe_for_desktop_and_non_fullscreen_apps), text(R.id.swipe_advanced_setting_enable_swipe_for_hint));
    }

    @Test
    public void addExceptionOpensTheAppPickerWhoseOkSavesTheApps() {
        Dialog dialog = open(R.id.swipe_advanced_setting_enable_swipe_for);
        dialog.findViewById(R.id.swipe_enable_swipe_for_add_exception).performClick();
        // The exception dialog stays open beneath the app picker.
        assertTrue(dialog.isShowing());
        SwipePageItemSelector picker = openPicker();
        assertNotNull(picker);
        // Drains earlier intents, so the next check sees only those sent by OK.
        serviceActions();
        picker.findViewById(R.id.swipe_dialog_ok).performClick();
        assertTrue(serviceActions().contains("com.google.android.gms.swipe.SHOW_ON_EXCLUDE_APPS"));
    }

    private Dialog open(int rowId) {
        activity.findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The most recent dialog, which may be an older one if the row opened none.
        return ShadowDialog.getLatestDialog();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each call removes the intents it returns, so a second call sees only newer ones.
     */
    public static List<String> serviceActions() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        List<String> actions = new ArrayList<String>();
        for (Intent intent = app.getNextStartedService(); intent != null; intent = app.getNextStartedService()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    /** Taps a row of the list that AlertDialog.Builder.setSingleChoiceItems put in the dialog. */
    public static void tapItem(Dialog dialog, int position) {
        ((AlertDialog) dialog).getListView().performItemClick(null, position, position);
    }

    /**
     * The picker is an overlay window, not a Dialog, so it is found through the window manager.
     * Returns the first one, or null.
     */
    public static SwipePageItemSelector openPicker() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view instanceof SwipePageItemSelector) {
                return (SwipePageItemSelector) view;
            }
        }
        return null;
    }
}

package com.elvodex.ui;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.easy.quick.swipe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cover.GuidePreferences;
import cover.SwipeSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SettingActivity activity;

    @Test
    public void masterSwitchTurnsSwipeOffAndOnThroughTheService() {
        // Marks the corner tip as already seen, so the first switch-off acts at once instead of
        // showing the tip.
        GuidePreferences.setFirstDisableOnCorner(app, false);
        CompoundButton enable = start().findViewById(R.id.swipe_setting_enable_switch);
        assertTrue(enable.isChecked());
        // Drains services started during setup so the checks below see only those from the clicks.
        serviceActions();

        enable.performClick();
        assertFalse(SwipeSdk.isEnabled());
        // Off and on both send the ENABLE action; the analytics label 0 marks the switch-off.
        assertTrue(serviceActions().contains("com.google.android.gms.swipe.ENABLE"));
        assertTrue(ShadowLog.getLogsForTag("Analytics").toString().contains("event swipe_enable {label=0}"));

        enable.performClick();
        assertTrue(SwipeSdk.isEnabled());
        assertTrue(serviceActions().contains("com.google.android.gms.swipe.ENABLE"));
    }

    @Test
    public void cornerTipOkKeepsSwipeOnAndSwitchesToFloating() {
        CompoundButton enable = start().findViewById(R.id.swipe_setting_enable_switch);
        // With the corner trigger and the tip not yet seen, switching off shows the tip and leaves
        // swipe on.
        enable.performClick();
        Dialog tip = latestDialog();
        assertEquals(activity.getString(R.string.swipe_setting_disable_on_corner_title), text(tip, R.id.swipe_title));
        tip.findViewById(R.id.swipe_btn_positive).performClick();

        assertFalse(tip.isShowing());
        // OK keeps swipe on and moves the trigger from corner to floating, sending both changes to
        // the service.
        assertTrue(enable.isChecked());
        assertTrue(SwipeSdk.isEnabled());
        assertFalse(SwipeSdk.isUseCorner());
        assertTrue(SwipeSdk.isUseFloating());
        List<String> actions = serviceActions();
        assertTrue(actions.contains("com.google.android.gms.swipe.USE_CORNER"));
        assertTrue(actions.contains("com.google.android.gms.swipe.USE_FLOATING"));
    }

    @Test
    public void cornerTipDisableTurnsSwipeOffAndIsShownOnlyOnce() {
        CompoundButton enable = start().findViewById(R.id.swipe_setting_enable_switch);
        enable.performClick();
        Dialog tip = latestDialog();
        tip.findViewById(R.id.swipe_btn_negative).performClick();
        // Lets the posted dismissal run before the dialog state is checked.
        idle(0);
        assertFalse(tip.isShowing());
        assertFalse(SwipeSdk.isEnabled());
        assertFalse(enable.isChecked());

        // On, then off again: the corner tip is not shown a second time, so the latest dialog is
        // still the first one.
        enable.performClick();
        enable.performClick();
        assertSame(tip, latestDialog());
        assertFalse(SwipeSdk.isEnabled());
    }

    @Test
    public void floatingTipCancelKeepsSwipeOnAndYesTurnsItOff() {
        // A floating trigger brings a different tip whose positive button reads yes.
        SwipeSdk.setUseCorner(false);
        SwipeSdk.setUseFloating(true);
        CompoundButton enable = start().findViewById(R.id.swipe_setting_enable_switch);
        enable.performClick();
        Dialog tip = latestDialog();
        assertEquals(activity.getString(R.string.swipe_tip_title), text(tip, R.id.swipe_title));
        assertEquals(activity.getString(R.string.swipe_yes), text(tip, R.id.swipe_btn_positive));
        tip.findViewById(R.id.swipe_btn_negative).performClick();
        idle(0);
        assertTrue(enable.isChecked());
        assertTrue(SwipeSdk.isEnabled());

        // Setting the first-time flag again makes the floating tip show anew as a new dialog.
        GuidePreferences.setFirstDisableOnFloating(app, true);
        enable.performClick();
        Dialog second = latestDialog();
        assertNotSame(tip, second);
        second.findViewById(R.id.swipe_btn_positive).performClick();
        assertFalse(second.isShowing());
        assertFalse(enable.isChecked());
        assertFalse(SwipeSdk.isEnabled());
    }

    @Test
    public void likeDialogOpensTheStorePageOnRate() {
        start().findViewById(R.id.swipe_setting_like_swipe).performClick();
        Dialog like = latestDialog();
        assertEquals(5, ((android.view.ViewGroup) like.findViewById(R.id.swipe_star)).getChildCount());
        like.findViewById(R.id.swipe_btn_positive).performClick();

        assertFalse(like.isShowing());
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void usageDialogOpensUsageAccessAndReturnsOnceGranted() {
        // Usage access denied, so the usage dialog shows when the screen starts.
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        start();
        Dialog usage = latestDialog();
        assertTrue(usage.isShowing());
        usage.findViewById(R.id.swipe_usage_stats_btn_enable).performClick();
        assertFalse(usage.isShowing());
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // While access stays denied nothing is started; within 400 ms of the grant settings is
        // reopened with CLEAR_TOP, and only once.
        idle(1000);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        idle(400);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        idle(2000);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void usageDialogIsNotShownWithAccess() {
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        start();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rowsOpenTheirScreens() {
        start();
        assertEquals(View.GONE, activity.findViewById(R.id.swipe_setting_setup).getVisibility());
        assertEquals(AdvancedSettingActivity.class.getName(), clickRow(R.id.swipe_setting_advanced_setting));
        assertEquals(FeedbackActivity.class.getName(), clickRow(R.id.swipe_setting_feedback));

        // The setup row is hidden by default and shown on this manufacturer.
        ShadowBuild.setManufacturer("Xiaomi");
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.swipe_setting_setup).getVisibility());
        assertEquals(SetupActivity.class.getName(), clickRow(R.id.swipe_setting_setup));
    }

    @Test
    public void setupTrustAppOpensThisAppsSystemSettings() {
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        setup.findViewById(R.id.swipe_setup_trust_app).performClick();
        Intent settings = shadowOf(setup).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    private SettingActivity start() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        return activity;
    }

    private String clickRow(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private void setUsageAccess(int mode) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Sets the usage-stats app op for this uid and package; MODE_ALLOWED counts as granted.
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    private static Dialog latestDialog() {
        // Dialogs may be posted, so the looper runs before the latest one is read.
        idle(0);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static List<String> serviceActions() {
        List<String> actions = new ArrayList<String>();
        // Each read takes the service off the queue, so a call returns only services started since
        // the previous call.
        for (Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); intent != null; intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            actions.add(intent.getAction());
        }
        return actions;
    }
}

package cover;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.swipe.Swipe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubserver.ConfigServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The swipe service as the application starts and drives it: the app's SwipeSdk sends the
 * intents, the Swipe service runs each of them, and the triggers are read from the window manager.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeServiceTest {

    private Application app;
    /**
     * Kept across runService() calls so every intent reaches one service instance, as on a device.
     */
    private ServiceController<Swipe> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void appStartRunsServiceAndShowsCornersPerDefaults() {
        runService();

        // Defaults: two corner icons, no floating view, and the app's config_url saved with the
        // settings.
        assertEquals(2, shown(FloatingIcon.class));
        assertEquals(0, shown(FloatingSwipeView.class));
        assertEquals(AppSettings.get(app, "config_url"), saved().getConfigUrl());
    }

    @Test
    public void eachSetterIsSavedAndShown() {
        runService();

        // Each SwipeSdk setter queues an intent; runService() delivers it.
        SwipeSdk.setEnabled(false);
        runService();
        assertFalse(saved().isEnable());
        assertEquals(0, shown(FloatingIcon.class));

        SwipeSdk.setEnabled(true);
        SwipeSdk.setUseFloating(true);
        SwipeSdk.setUseCorner(false);
        runService();
        assertEquals(1, shown(FloatingSwipeView.class));
        assertEquals(0, shown(FloatingIcon.class));

        SwipeSdk.setUseCorner(true);
        SwipeSdk.setCornerPosition(CornerPosition.BOTTOM_RIGHT.getValue());
        SwipeSdk.setCornerScale(0.8);
        SwipeSdk.setShowOnType(ShowOnType.DESKTOP_AND_NON_FULLSCREEN_APPS.getValue());
        SwipeSdk.setShowOnExcludeApps(Arrays.asList("com.example.game"));
        runService();
        assertEquals(1, shown(FloatingIcon.class));
        SwipeSettings saved = saved();
        // Settings are saved as enum values: BOTTOM_RIGHT as 2, DESKTOP_AND_NON_FULLSCREEN_APPS as
        // 1.
        assertEquals(2, saved.getCornerPosition());
        assertEquals(0.8, saved.getCornerScale(), 0);
        assertEquals(1, saved.getShowOnType());
        assertEquals(Arrays.asList("com.example.game"), saved.getShowOnExcludeApps());

        // A change made in the service comes back to SwipeSdk with CONFIG_UPDATED.
        SwipeSettings other = new SwipeSettings(saved);
        other.setCornerScale(0.6);
        Swipe.setCornerScale(app, other, true);
        runService();
        assertEquals(0.6, SwipeSdk.getCornerScale(), 0);
    }

    @Test
    public void foregroundAppShowsAndHidesTriggersPerType() {
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.home";
        home.activityInfo.name = "com.example.home.Home";
        // Registers a home screen so the service can tell the desktop from other apps.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        SwipeSdk.setShowOnType(ShowOnType.DESKTOP_ONLY.getValue());
        runService();

        moveToForeground("com.example.home");
        assertEquals(2, shown(FloatingIcon.class));
        moveToForeground("com.example.plain");
        assertEquals(0, shown(FloatingIcon.class));

        SwipeSdk.setShowOnType(ShowOnType.DESKTOP_AND_ALL_APPS.getValue());
        runService();
        assertEquals(2, shown(FloatingIcon.class));

        // The app on top is now excluded, which hides the triggers even under
        // DESKTOP_AND_ALL_APPS.
        SwipeSdk.setShowOnExcludeApps(Arrays.asList("com.example.plain"));
        runService();
        assertEquals(0, shown(FloatingIcon.class));
    }

    @Test
    public void excludedAppOnTopHidesTriggersUnderTheDefaultShowOnType() {
        runService();
        // The default show-on type is DESKTOP_AND_ALL_APPS.
        assertEquals(ShowOnType.DESKTOP_AND_ALL_APPS.getValue(), saved().getShowOnType());
        SwipeSdk.setShowOnExcludeApps(Arrays.asList("com.example.game", "com.example.chat"));
        runService();

        moveToForeground("com.example.chat");
        assertEquals(0, shown(FloatingIcon.class));
        moveToForeground("com.example.plain");
        assertEquals(2, shown(FloatingIcon.class));
    }

    @Test
    public void packageAddAndRemoveUpdateAppList() {
        runService();
        // Fills the cache before the install, so the list below can only come from the broadcast,
        // not from a fresh scan.
        SwipeTools.getCachedLaunchableApps(app);
        install("com.example.added");

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.added")));
        ShadowLooper.idleMainLooper();
        // The newly added package comes first in the list.
        assertEquals("com.example.added", SwipeTools.getCachedLaunchableApps(app).get(0).getPackageName());

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.added")));
        ShadowLooper.idleMainLooper();
        assertFalse(SwipeTools.toPackageNames(SwipeTools.getCachedLaunchableApps(app)).contains("com.example.added"));
    }

    @Test
    public void syncAppliesChangedRemoteSettingsAndUnchangedMarksSync() throws Exception {
        ConfigServer server = ConfigServer.start(0);
        try {
            System.setProperty("config_url", "http://127.0.0.1:" + server.getPort() + "/v1/config");
            // Version "2" turns the triggers off; update_interval 21600000 ms is 6 h.
            server.setServed(ConfigServer.SWIPE, "2", "{\"update_interval\":21600000,\"enable\":false,\"app_top_check_interval\":500}");
            runService();
            // Before the sync runs, the defaults still show both corners.
            assertEquals(2, shown(FloatingIcon.class));

            // 10 s on the worker's clock lets the first sync run.
            runSyncTimer(Duration.ofSeconds(10));
            assertEquals(0, shown(FloatingIcon.class));
            // The server's answer is stored with its version.
            assertEquals("2", ConfigStore.load(app, "swipe", "swipe_config_response", ApiResponse.class).getVersion());

            SharedPreferences prefs = app.getSharedPreferences("swipe", Context.MODE_PRIVATE);
            // Without the last sync time, the next timer syncs again instead of waiting out the 6
            // h interval.
            prefs.edit().remove("last_sync_config_time").commit();
            runSyncTimer(Duration.ofSeconds(60));
            List<String> requests = server.getRequests();
            // The request sends version 2; the "unchanged" answer still records the sync time.
            assertTrue(requests.get(requests.size() - 1).contains("version=2"));
            assertTrue(prefs.contains("last_sync_config_time"));
        } finally {
            System.clearProperty("config_url");
            server.stop();
        }
    }

    @Test
    public void failedSyncIsReportedAndNotMarked() throws Exception {
        ConfigServer server = ConfigServer.start(0);
        try {
            System.setProperty("config_url", "http://127.0.0.1:" + server.getPort() + "/v1/config");
            server.setFailure(ConfigServer.SWIPE, true);
            runService();
            runSyncTimer(Duration.ofSeconds(10));
            // A failed sync leaves no sync time, so a later timer tries again.
            assertFalse(app.getSharedPreferences("swipe", Context.MODE_PRIVATE).contains("last_sync_config_time"));
            assertTrue(logged("sw_sync_config_fail {msg=failure}"));
        } finally {
            System.clearProperty("config_url");
            server.stop();
        }
    }

    @Test
    public void undecodableConfigExtraFallsBackToDefault() {
        SwipeSettings fallback = new SwipeSettings();
        // Bytes that do not decode give back the fallback object itself.
        assertSame(fallback, Swipe.readConfig(new Intent().putExtra("config", new byte[]{12, 0, 1, 11}), fallback));
    }

    @Test
    public void swipeAnalyticsEventsReachAppListener() {
        SwipeAnalytics.reportCornerSwipe(true);

        // A swipe reported with true is logged as side=0.
        assertTrue(logged("sw_corner_swipe {side=0}"));
    }

    /** Whether the application's analytics listener logged the event text. */
    private static boolean logged(String text) {
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            // Any log item containing the text counts.
            logged |= item.msg.contains(text);
        }
        return logged;
    }

    /** Runs the Swipe service with each intent the app has sent it, then the main looper. */
    private void runService() {
        ShadowApplication shadow = shadowOf(app);
        for (Intent intent = shadow.getNextStartedService(); intent != null; intent = shadow.getNextStartedService()) {
            if (service == null) {
                service = Robolectric.buildService(Swipe.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 1);
        }
        ShadowLooper.idleMainLooper();
    }

    private int shown(Class<? extends View> type) {
        int count = 0;
        // Counts the windows of that type the window manager now holds.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            count += type.isInstance(view) ? 1 : 0;
        }
        return count;
    }

    private SwipeSettings saved() {
        // Settings are kept in preferences "swipe" under the key "config".
        return ConfigStore.load(app, "swipe", "config", SwipeSettings.class);
    }

    private void moveToForeground(String packageName) {
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(packageName, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        // One second lets the periodic foreground check pick up the event.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        packageManager.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // The launcher filter makes the package count as launchable.
        packageManager.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, launcher);
    }

    /** Lets the sync timer on the "SwipeMgr" thread run after delay, then what it posts back. */
    private void runSyncTimer(Duration delay) throws Exception {
        // The sync timer runs on SwipeManager's worker looper, not on the main one; the field is
        // private.
        Field field = SwipeManager.class.getDeclaredField("workerLooper");
        field.setAccessible(true);
        Looper worker = (Looper) field.get(SwipeManager.getInstance(app));
        // idleFor moves that looper's clock forward; idle() then runs what is due, and the main
        // looper runs what it posted back.
        shadowOf(worker).idleFor(delay);
        shadowOf(worker).idle();
        ShadowLooper.idleMainLooper();
    }
}

package com.easy.quick.swipe;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.swipe.Swipe;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.Properties;
import java.io.FileOutputStream;
import java.util.List;

import stubserver.ConfigServer;
import stubserver.FeedbackServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): does under Robolectric what Android does when the launcher icon
 * is tapped. The application is created from the manifest, the MAIN/LAUNCHER activity is launched,
 * each activity it starts is followed, and the Swipe service runs every intent the app sends it.
 * Each screen's visible texts are printed and its screenshot is written to target/screens/.
 * -Dclick=id1,id2 taps those views (by id name), one per screen, like a person would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Shared by every test in the class. Started once in startServers and stopped after the last
     * test.
     */
    private static ConfigServer configServer;
    private static FeedbackServer feedbackServer;
    private int screen;

    /** The stub servers the app talks to, on the ports of the shipped settings. */
    @BeforeClass
    public static void startServers() throws Exception {
        // Reads the settings file the app ships, by a path relative to the module root, so the
        // stub servers listen on the ports the app will call.
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/settings.properties")) {
            settings.load(in);
        }
        configServer = ConfigServer.start(port(settings, "config_url"));
        feedbackServer = FeedbackServer.start(port(settings, "feedback_url"));
    }

    /**
     * A -D system property with the same key overrides the shipped URL. Only the port is used, and
     * a URL without one gives -1.
     */
    private static int port(Properties settings, String key) {
        return URI.create(System.getProperty(key, settings.getProperty(key))).getPort();
    }

    @AfterClass
    public static void stopServers() {
        System.out.println("config server requests: " + configServer.getRequests());
        configServer.stop();
        feedbackServer.stop();
    }
    private ServiceController<Swipe> service;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Handles intents the Application queued while it was being created, before any activity
        // exists.
        runService(app);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(launcher, 0);
        // Launches the first MAIN/LAUNCHER entry. This throws if the manifest declares none.
        launcher.setComponent(new ComponentName(app, entries.get(0).activityInfo.name));
        // With no -Dclick, "".split(",") gives one empty string, so clicks has length 1 and the
        // isEmpty check below skips tapping.
        String[] clicks = System.getProperty("click", "").split(",");
        Intent next = launcher;
        // Follows started activities one at a time. The loop ends when a screen starts nothing and
        // no tap applies to it.
        while (next != null) {
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Runs services the activity started during setup before its screen is captured.
            runService(app);
            // A finishing activity is not shown, so screen counts only shown screens.
            if (!activity.isFinishing()) {
                show(activity);
            }
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                // Activities started through the application context are recorded on the
                // application's shadow, not the activity's.
                next = shadowOf(app).getNextStartedActivity();
            }
            // clicks[screen - 1] is the tap for the screen just shown, since screen is 1-based. A
            // tap only happens when the screen started nothing by itself.
            if (next == null && screen <= clicks.length && !clicks[screen - 1].isEmpty()) {
                // The id name is resolved in the app's own package.
                activity.findViewById(activity.getResources().getIdentifier(clicks[screen - 1], "id", app.getPackageName())).performClick();
                runService(app);
                // If the tap starts nothing, next stays null and the walk ends.
                next = shadowOf(activity).getNextStartedActivity();
            }
        }
        // Polls up to 5 s (50 × 100 ms), because the config request arrives asynchronously.
        for (int i = 0; i < 50 && configServer.getRequests().isEmpty(); i++) {
            Thread.sleep(100);
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Runs the Swipe service with each intent the app has sent it. */
    private void runService(Application app) {
        ShadowApplication shadow = shadowOf(app);
        for (Intent intent = shadow.getNextStartedService(); intent != null; intent = shadow.getNextStartedService()) {
            // One instance is created with the first intent and kept, as Android keeps a started
            // service alive. Later intents only reach onStartCommand.
            if (service == null) {
                service = Robolectric.buildService(Swipe.class, intent).create();
            }
            // Every intent is delivered with flags 0 and startId 1.
            service.withIntent(intent).startCommand(0, 1);
            System.out.println("service: " + intent.getAction());
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("=== screen " + (++screen) + ": " + activity.getClass().getName());
        printTexts(root);
        // Math.max(…, 1) because a bitmap cannot have zero width or height, which it would for a
        // decor view that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screens on first use.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Hidden and gone subtrees are skipped whole, so only texts a user could see are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

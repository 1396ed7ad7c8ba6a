package com.elvodex.ui;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cover.GuidePreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher activity only routes: guide before the guide is done, settings after.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchOpensTheGuideAndLaterLaunchesOpenSettings() {
        assertEquals(GuideActivity.class.getName(), launch().getComponent().getClassName());

        GuidePreferences.setGuided(app, true);
        assertEquals(SettingActivity.class.getName(), launch().getComponent().getClassName());
    }

    private Intent launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        // The start is read from the application, not the activity, and must carry NEW_TASK;
        // MainActivity finishes itself.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return started;
    }
}

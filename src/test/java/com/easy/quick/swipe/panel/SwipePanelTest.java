package com.easy.quick.swipe.panel;

import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.easy.quick.swipe.R;
import com.google.android.gms.swipe.view.SwipeIndicator;
import com.google.android.gms.swipe.view.SwipePage;
import com.google.android.gms.swipe.view.SwipeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import cover.SwipeItemView;

import static com.easy.quick.swipe.panel.PanelTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The panel itself: opening, paging, closing, its pages, launching and the toggle tools. */
@RunWith(RobolectricTestRunner.class)
public class SwipePanelTest {

    @Test
    public void panelAnimatesInTurnsPagesAndCloses() {
        SwipeView panel = openPanel(true);
        assertNotNull(panel);
        // A scale of 1 means the opening animation has finished.
        assertEquals(1f, panel.findViewById(R.id.swipe_container).getScaleX(), 0.01f);
        SwipeIndicator indicator = panel.findViewById(R.id.swipe_indicator);
        ViewGroup pager = panel.findViewById(R.id.swipe_pager);
        int fan = pager.getWidth();
        int bottom = panel.getHeight();

        // A sweep around the bottom-left corner turns the pager by one page. With fan 400 and
        // bottom 1000 it runs from (200, 700) to (320, 920).
        drag(panel, fan / 2f, bottom - fan * 0.7f, fan * 0.8f, bottom - fan * 0.2f); // a drag turns the pager
        idle(400);
        assertEquals(1, indicator.getPage());
        // Each page is a quarter turn, so page 1 sits at 90°.
        assertEquals(90f, ((com.google.android.gms.swipe.view.SwipePager) pager).getDegree(), 0.1f);

        // Indicator children are the page labels, in page order.
        indicator.getChildAt(2).performClick(); // an indicator label
        idle(400);
        assertEquals(2, indicator.getPage());

        // Only ACTION_UP is sent, and that alone closes the panel.
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(600);
        assertNull("back closes", window(SwipeView.class));

        panel = openPanel(true);
        // "homekey" is the reason the system gives for the Home key.
        app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle(600);
        assertNull("home closes", window(SwipeView.class));

        panel = openPanel(true);
        panel.findViewById(R.id.swipe_center).performClick();
        idle(600);
        assertNull("centre button closes", window(SwipeView.class));
    }

    @Test
    public void pagesShowToolsFavoritesAndRecentAppsWithIcons() {
        installApp("com.example.mail", "Mail");
        installApp("com.example.maps", "Maps");
        SwipeView panel = openPanel(true);
        SwipePage tools = page(panel, 0);
        SwipePage favorites = page(panel, 1);
        SwipePage apps = page(panel, 2);

        // The tools page holds nine items by default.
        assertEquals(9, items(tools).length);
        assertNotNull(item(tools, "tool://wifi"));
        assertNotNull(item(favorites, "com.example.mail"));
        // With free slots, favorites also show an add slot.
        assertNotNull(item(favorites, "add://favorite"));
        assertNotNull(item(apps, "com.example.maps"));
        final SwipeItemView mail = item(apps, "com.example.mail");
        // App icons load asynchronously, so this polls for them. Tool icons below are already set.
        assertTrue("app icon loaded through appicon://", waitFor(() -> field(mail, "icon") != null));
        assertNotNull(field(item(tools, "tool://wifi"), "icon"));
    }

    @Test
    public void appAndToolLaunchOnceAndAppLaunchClosesPanel() {
        installApp("com.example.mail", "Mail");
        SwipeView panel = openPanel(true);
        ShadowApplication shadow = shadowOf(app());
        // Clears earlier starts, so each check below sees only what the tap started.
        shadow.clearNextStartedActivities();

        tap(panel, item(page(panel, 0), "tool://camera"));
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", shadow.getNextStartedActivity().getAction());
        // A second poll returning null proves a single start per tap.
        assertNull("started once", shadow.getNextStartedActivity());
        idle(600);

        panel = openPanel(true);
        indicatorTo(panel, 2);
        tap(panel, item(page(panel, 2), "com.example.mail"));
        assertEquals("com.example.mail", shadow.getNextStartedActivity().getComponent().getPackageName());
        assertNull("started once", shadow.getNextStartedActivity());
        idle(600);
        assertNull("panel closed", window(SwipeView.class));
    }

    @Test
    public void toggleToolsChangeTheirSettingAndIcon() throws Exception {
        // Rotation starts off, so the toggle has a known state to flip.
        Settings.System.putInt(app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        SwipeView panel = openPanel(true);
        SwipePage tools = page(panel, 0);

        SwipeItemView rotation = item(tools, "tool://rotation_status");
        // A toggle's icon level mirrors its setting: 0 off, 1 on.
        assertEquals(0, rotation.getIconLevel());
        tap(panel, rotation);
        assertEquals(1, Settings.System.getInt(app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(1, rotation.getIconLevel());

        WifiManager wifi = (WifiManager) app().getSystemService(android.content.Context.WIFI_SERVICE);
        // The starting Wi-Fi state is whatever the shadow reports, so the expectation is derived
        // from it.
        boolean wifiWas = wifi.isWifiEnabled();
        SwipeItemView wifiItem = item(tools, "tool://wifi");
        tap(panel, wifiItem);
        assertEquals(!wifiWas, wifi.isWifiEnabled());
        assertEquals(wifiWas ? 0 : 1, wifiItem.getIconLevel());

        AudioManager audio = (AudioManager) app().getSystemService(android.content.Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        SwipeItemView ringer = item(tools, "tool://ringer_mode");
        tap(panel, ringer);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        // The ringer icon level equals the ringer mode constant: RINGER_MODE_VIBRATE is 1.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, ringer.getIconLevel());
        assertNotNull("toggles keep the panel open", window(SwipeView.class));

        tap(panel, item(tools, "tool://swipe_setting"));
        // The settings tool opens an activity named by class in another package.
        assertEquals("com.elvodex.ui.SettingActivity", shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    private static void indicatorTo(SwipeView panel, int pageIndex) {
        ((SwipeIndicator) panel.findViewById(R.id.swipe_indicator)).getChildAt(pageIndex).performClick();
        idle(400);
    }
}

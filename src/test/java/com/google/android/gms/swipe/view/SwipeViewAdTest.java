package com.google.android.gms.swipe.view;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easy.quick.swipe.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import cover.AdLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The panel's ad: AdLoader fills swipe_ad_container for placement "swipe"; no fill closes the panel. */
@RunWith(RobolectricTestRunner.class)
public class SwipeViewAdTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SwipeView open() {
        SwipeView panel = (SwipeView) LayoutInflater.from(app).inflate(R.layout.swipe_layout_swipe, null);
        panel.show(true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return panel;
    }

    /** Points AdLoader.getInstance at a loader of the given config (null: the shipped one again). */
    private static void useAdConfig(String json) throws Exception {
        Field instance = AdLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Constructor<AdLoader> loader = AdLoader.class.getDeclaredConstructor(String.class);
        loader.setAccessible(true);
        instance.set(null, json != null ? loader.newInstance(json) : null);
    }

    @After
    public void shippedAdConfig() throws Exception {
        useAdConfig(null);
    }

    @Test
    public void openPanelShowsNativeAdAndStaysOpen() {
        SwipeView panel = open();
        ViewGroup container = panel.findViewById(R.id.swipe_ad_container);
        assertEquals(1, container.getChildCount());
        assertEquals("AdMob app swipe-native-admob", ((TextView) container.findViewById(R.id.swipe_ad_title_text)).getText().toString());
        assertNotNull(panel.getParent());
    }

    @Test
    public void noUnitFillingClosesOpenPanel() throws Exception {
        SwipeView panel = open();
        useAdConfig("{\"swipe\":[{\"type\":\"native\",\"platform\":\"admob\"},{\"type\":\"banner\",\"platform\":\"mopub\"}]}");
        panel.loadAd();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(panel.getParent());
    }
}

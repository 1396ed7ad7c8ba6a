package cover;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.easy.quick.swipe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    @Test
    public void nextUnitFillsWhenFirstFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout container = new FrameLayout(app);
        final List<Object> loaded = new ArrayList<>();
        // Placement "p" lists two units in order; the AdMob one has no unit_id and is expected to
        // fail, so the Clink unit fills.
        AdLoader loader = new AdLoader("{\"p\":[{\"type\":\"native\",\"platform\":\"admob\"},"
                + "{\"type\":\"native\",\"platform\":\"clink\",\"app_key\":\"k\",\"app_secret\":\"s\",\"zone_id\":\"z\"}]}");
        loader.load(app, new AdLoader.AdRequest.Builder(app, "p").setAdContainer(container)
                .setViewBinder(new NativeAdViewBinderBuilder(app).setLayoutId(R.layout.swipe_layout_native_ad)
                        .setTitleViewId(R.id.swipe_ad_title_text)).build(), new AdCallback() {
            @Override
            public void onAdLoaded(Object ad) {
                loaded.add(ad);
            }

            @Override
            public void onAdFailed(Object ad) {
                loaded.add("failed");
            }
        });
        // 200 rounds of 5 ms; either callback ends the wait.
        for (int i = 0; i < 200 && loaded.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5); // Clink answers from a worker thread
        }
        // If no unit filled, entry 0 would be "failed" and this check fails.
        assertTrue(loaded.get(0) instanceof ClinkNativeAd);
        assertEquals("Clink ad z", ((TextView) container.findViewById(R.id.swipe_ad_title_text)).getText().toString());
    }
}

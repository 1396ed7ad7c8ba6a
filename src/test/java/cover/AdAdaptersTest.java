package cover;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.easy.quick.swipe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/** Each adapter on its ad network's stand-in, with params as AdLoader builds them. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class AdAdaptersTest {
    /**
     * setup() creates, starts and resumes the activity, so views put in its content are attached
     * to a window.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    /**
     * The listener records only the events the tests check; load start, leaving the app and video
     * completion are ignored.
     */
    private final AdAdapterListener listener = new AdAdapterListener<Object>() {
        public void onLoadStart(Object ad) {
        }

        public void onLoaded(Object ad) {
            events.add("loaded");
        }

        public void onFailed(Object ad, int code, String msg, Object err) {
            // Code and message both go in the entry, so an assertion pins the exact failure.
            events.add("failed:" + code + ":" + msg);
        }

        public void onShown(Object ad) {
            // Several adapters report shown twice: for the SDK's own event and for their view tracking or show().
            if (!events.contains("shown")) {
                events.add("shown");
            }
        }

        public void onClicked(Object ad) {
            events.add("clicked");
        }

        public void onClosed(Object ad) {
            events.add("closed");
        }

        public void onLeftApplication(Object ad) {
        }

        public void onRewarded(Object ad, Reward reward) {
            events.add("rewarded");
        }

        public void onVideoCompleted(Object ad, NoOpEvent event) {
        }
    };

    /**
     * Takes alternating keys and values; an odd count throws, as params("a", "b", "c") reads index
     * 3.
     */
    private static Map<String, Object> params(String... keyValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /** Runs the main thread until the load has answered (Clink answers from a worker thread). */
    private void settle() throws InterruptedException {
        // At most 200 rounds of 5 ms, about a second. Any event ends the wait, so a failure also
        // returns at once.
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
    }

    /** Puts the ad's view in a window, where it counts as shown, then clicks the ad. */
    private void showAndClick(View view, View clickable) {
        FrameLayout root = new FrameLayout(activity);
        // The fresh root replaces the previous ad's view, so each ad is shown alone.
        activity.setContentView(root);
        root.addView(view);
        // Lets the attach and layout callbacks that report "shown" run before the click.
        ShadowLooper.idleMainLooper();
        clickable.performClick();
    }

    @Test
    public void bannersGiveTheirView() throws Exception {
        // AdBannerAdapter appears twice: index 1 loads as "native_express", the others as
        // "banner".
        BannerAdAdapter[] banners = {new AdBannerAdapter(), new AdBannerAdapter(), new ApplovinBannerAd(),
                new MoPubBannerAdapter(), new LoopMeBannerAdapter(), new LoopMeNativeVideoAdapter()};
        for (int i = 0; i < banners.length; i++) {
            events.clear();
            banners[i].load(activity, params("unit_id", "u", "type", i == 1 ? "native_express" : "banner"), listener);
            settle();
            View view = banners[i].getAdView();
            // Clicks the first child, so getAdView must give a ViewGroup with at least one child.
            showAndClick(view, ((ViewGroup) view).getChildAt(0));
            // The class name as message tells which adapter broke.
            assertEquals(banners[i].getClass().getSimpleName(), asList("loaded", "shown", "clicked"), events);
            banners[i].destroy();
        }
    }

    @Test
    public void interstitialsAndRewardedVideosLoadThenShow() throws Exception {
        for (ActionAd ad : new ActionAd[]{new AdInterstitialAdapter(), new LoopMeInterstitialAdapter()}) {
            events.clear();
            ad.load(activity, params("unit_id", "u"), listener);
            settle();
            ad.show();
            // Nothing dismisses these ads, so no "clicked" or "closed" is expected.
            assertEquals(ad.getClass().getSimpleName(), asList("loaded", "shown"), events);
        }
        RewardedAdAdapter[] videos = {new AdmobRewardedVideo(), new LoopMeRewardedVideoAdapter()};
        // Paired by index: AdMob's video also reports the reward and the close, LoopMe's only load
        // and show.
        List<?>[] expected = {asList("loaded", "shown", "rewarded", "closed"), asList("loaded", "shown")};
        for (int i = 0; i < videos.length; i++) {
            events.clear();
            videos[i].load(activity, params("unit_id", "u"), listener);
            settle();
            videos[i].show();
            videos[i].onDestroy(activity);
            assertEquals(expected[i], events);
        }
    }

    @Test
    public void nativesLayOutThroughTheBinder() throws Exception {
        // The InMobi adapter below needs the SDK set up first.
        InMobiSdkHelper.init(activity, "account");
        NativeAdViewBinder binder = new NativeAdViewBinderBuilder(activity).setLayoutId(R.layout.swipe_layout_native_ad)
                .setTitleViewId(R.id.swipe_ad_title_text).setIconViewId(R.id.swipe_ad_icon_view)
                .setImageViewId(R.id.swipe_ad_image_view).build();
        CoverAd[] ads = {new AdmobNativeAd(), new ClinkNativeAd(), new InMobiNativeAdapter()};
        // Paired with the ads by index: Clink takes app_key, app_secret and zone_id, InMobi a unit
        // id of digits.
        List<Map<String, Object>> params = asList(params("unit_id", "u"),
                params("app_key", "k", "app_secret", "s", "zone_id", "z"), params("unit_id", "42"));
        // Each title names the id it loaded with: "u", "z" and "42".
        String[] titles = {"AdMob app u", "Clink ad z", "InMobi ad 42"};
        for (int i = 0; i < ads.length; i++) {
            events.clear();
            ads[i].load(activity, params.get(i), listener);
            settle();
            View view = ads[i].createAdView(activity, binder, new FrameLayout(activity));
            TextView title = view.findViewById(R.id.swipe_ad_title_text);
            assertEquals(titles[i], title.getText().toString());
            // AdMob's ad is clicked on its title, the other two on the whole view.
            showAndClick(view, i == 0 ? title : view);
            assertEquals(titles[i], asList("loaded", "shown", "clicked"), events);
        }
    }

    @Test
    public void missingUnitIdFails() throws Exception {
        new MoPubBannerAdapter().load(activity, params(), listener);
        settle();
        // Code 1, followed by the MoPub error code as text.
        assertEquals(asList("failed:1:" + com.mopub.mobileads.MoPubErrorCode.MISSING_AD_UNIT_ID), events);
    }

    @Test
    public void loadWithoutAnswerFailsOnTimeoutOnce() {
        AdEventTracker<Object> tracker = new AdEventTracker<>();
        AdAdapterListener<Object> wrapper = new AdCallbackWrapper<>(tracker, null, listener);
        // The load is given 100 ms to answer.
        tracker.attach("ad", 100, wrapper, LoggerFactory.getLogger("test"));
        tracker.start();
        // Exactly the 100 ms, so the timeout fires before any answer.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // A late success after the timeout must add nothing: the list stays at one failure, code
        // 3.
        wrapper.onLoaded("ad");
        assertEquals(asList("failed:3:load timeout"), events);
    }
}

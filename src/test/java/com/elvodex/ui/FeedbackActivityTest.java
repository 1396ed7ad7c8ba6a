package com.elvodex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.easy.quick.swipe.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.FeedbackServer;

/**
 * Feedback from the Settings screen reaches the stub feedback server; Send needs content
 * and email; no network only toasts; the news screen opens and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private static FeedbackServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 takes any free port; the sends below rely on the feedback_url property to reach
        // this stub.
        server = FeedbackServer.start(0);
        System.setProperty("feedback_url", "http://localhost:" + server.getPort() + "/feedback");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so the URL does not carry over into other test classes.
        System.clearProperty("feedback_url");
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 s, idling the main looper each round so posted
     * results such as toasts run; fails if the condition never holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the feedback screen from the Settings screen's Feedback row. */
    private static FeedbackActivity openFromSettings() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.swipe_setting_feedback).performClick();
        return Robolectric.buildActivity(FeedbackActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
    }

    private static void fill(FeedbackActivity activity, String content, String email) {
        ((EditText) activity.findViewById(R.id.swipe_edit_content)).setText(content);
        ((EditText) activity.findViewById(R.id.swipe_edit_email)).setText(email);
    }

    @Test
    public void feedbackWithTwoIssuesReachesServer() throws Exception {
        String[] issues = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.swipe_feedback_issues);
        // The server lives for the whole class, so counts here are taken relative to what earlier
        // tests already sent.
        int before = server.getReceived().size();
        for (int pick : new int[]{0, 2}) {
            FeedbackActivity activity = openFromSettings();
            activity.findViewById(R.id.swipe_issue).performClick();
            AdvancedSettingActivityTest.tapItem(ShadowDialog.getLatestDialog(), pick);
            assertEquals(issues[pick], ((TextView) activity.findViewById(R.id.swipe_issue_text)).getText().toString());
            fill(activity, "panel is slow " + pick, "me@example.org");
            // Reset so the success toast awaited below must come from this send, not the previous
            // round.
            ShadowToast.reset();
            activity.findViewById(R.id.swipe_send_feedback).performClick();

            // Pick 0 is the first send and pick 2 the second, so the totals are before + 1, then
            // before + 2.
            int count = before + (pick == 0 ? 1 : 2);
            await(() -> server.getReceived().size() == count);
            await(() -> activity.getString(R.string.swipe_feedback_send_success).equals(ShadowToast.getTextOfLatestToast()));
        }
        List<Map<String, String>> received = server.getReceived();
        // Index before is the first send of this test, made with issue 0.
        assertEquals(issues[0], received.get(before).get("extra"));
        Map<String, String> last = received.get(before + 1);
        assertEquals("panel is slow 2", last.get("content"));
        assertEquals("me@example.org", last.get("contact"));
        assertEquals(issues[2], last.get("extra"));
        assertEquals("com.easy.quick.swipe", last.get("package_name"));
        assertEquals("Android", last.get("os"));
        assertEquals("1", last.get("version_code"));
        assertEquals("1.0", last.get("version_name"));
        assertTrue(last.containsKey("model") && last.containsKey("language"));
    }

    @Test
    public void sendNeedsContentAndEmail() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        fill(activity, "", "me@example.org");
        assertFalse(activity.findViewById(R.id.swipe_send_feedback).isEnabled());
        fill(activity, "hello", "me@example.org");
        assertTrue(activity.findViewById(R.id.swipe_send_feedback).isEnabled());
        // 395 left after the five characters of "hello" implies a 400-character limit.
        assertEquals(activity.getString(R.string.swipe_feedback_content_left_words, 395),
                ((TextView) activity.findViewById(R.id.swipe_edit_content_number)).getText().toString());
    }

    @Test
    public void noNetworkShowsToastAndStays() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // A null active network is how the activity sees no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fill(activity, "hello", "me@example.org");
        activity.findViewById(R.id.swipe_send_feedback).performClick();
        assertEquals(activity.getString(R.string.swipe_feedback_no_network), ShadowToast.getTextOfLatestToast());
        // No network gives only a toast; the screen stays open with its text.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unreachableServerShowsFailToast() throws Exception {
        // Starting then stopping a server yields a port nothing listens on, so the send fails to
        // connect.
        FeedbackServer down = FeedbackServer.start(0);
        down.stop();
        System.setProperty("feedback_url", "http://localhost:" + down.getPort() + "/feedback");
        try {
            FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            fill(activity, "hello", "me@example.org");
            activity.findViewById(R.id.swipe_send_feedback).performClick();
            await(() -> activity.getString(R.string.swipe_feedback_send_fail).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally so later tests still reach the shared server even if this one
            // fails.
            System.setProperty("feedback_url", "http://localhost:" + server.getPort() + "/feedback");
        }
    }

    @Test
    public void newsScreenOpensAndCloses() {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        assertTrue(news.findViewById(R.id.rl_news).isShown());
        news.findViewById(R.id.iv_back).performClick();
        assertTrue(news.isFinishing());
    }
}

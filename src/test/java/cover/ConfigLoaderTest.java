package cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solid.callend.bean.Config;

import org.junit.AfterClass;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.ConfigServer;

/**
 * The call-end config comes from the stub config server at the app's start, "unchanged"
 * keeps it, "failure" or no server gives the asset callEndConfig, and the gates answer from it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    private static ConfigServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 takes any free port; getPort reads it back.
        server = ConfigServer.start(0);
        // Version "7" with daily_limit 2 and time_interval 5; the asset config differs in both.
        server.setServed(ConfigServer.CALL_END, "7", "{\"function_open\":true,\"time_interval\":5,\"daily_limit\":2,"
                + "\"is_show_inapp_switch\":true,\"is_show_name\":false,\"is_show_close\":true}");
        // Set before any test's application is created, so each app start fetches from the stub.
        System.setProperty("config_url", "http://localhost:" + server.getPort() + "/v1/config");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("config_url");
    }

    @After
    public void resetFailure() {
        // The server is shared by all tests, so a failure switched on in one must not stay on.
        server.setFailure(ConfigServer.CALL_END, false);
    }

    /** Runs the main looper until done holds (10 s at most). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms: 10 s at most.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On timeout the message lists what the server was asked.
        assertTrue("requests: " + server.getRequests(), done.getAsBoolean());
    }

    /** The config applied by this test's app start (SwipeApplication.onCreate fetches it). */
    private static Config awaitStartConfig() throws InterruptedException {
        // Version "7" marks the server's config as applied; the asset config is "0".
        await(() -> "7".equals(CallEndState.getInstance().getConfigVersion()));
        return ConfigHolder.config;
    }

    @Test
    public void appStartFetchesAndAppliesServerConfig() throws Exception {
        Config config = awaitStartConfig();
        assertEquals(2, config.data.daily_limit);
        assertTrue(server.getRequests().stream().anyMatch(q -> q.contains("module=call_end") && q.contains("pubid=swipe-demo")));
        assertFalse(CallEndState.getInstance().isShowName());

        assertTrue(DeviceInfo.isFunctionOpen());
        assertTrue(DeviceInfo.isTimeIntervalPassed());
        // Just shown, so the 5 s interval has not passed.
        CallEndState.getInstance().savePreShowTime();
        assertFalse(DeviceInfo.isTimeIntervalPassed());
        // 3 shows against daily_limit 2 reaches the limit.
        CallEndState.getInstance().setShowTimes(3);
        assertTrue(DeviceInfo.isDailyLimitReached());
    }

    @Test
    public void sameVersionIsAnsweredUnchangedAndKept() throws Exception {
        Config first = awaitStartConfig();
        ConfigLoader.getInstance().fetchConfig();
        // An unchanged answer still installs a new Config object, so waiting on the reference
        // shows it was applied.
        await(() -> ConfigHolder.config != first);
        Config second = ConfigHolder.config;

        List<String> requests = server.getRequests();
        // The request sends the held version, which lets the server answer "unchanged".
        assertTrue(requests.get(requests.size() - 1).contains("version=7"));
        assertEquals("7", second.version);
        assertEquals(5, second.data.time_interval);
    }

    @Test
    public void failureAnswerOrServerDownAppliesAssetConfig() throws Exception {
        awaitStartConfig();
        server.setFailure(ConfigServer.CALL_END, true);
        ConfigLoader.getInstance().fetchConfig();
        await(() -> "0".equals(ConfigHolder.config.version));
        // The asset config has version "0" and time_interval 60.
        assertEquals(60, ConfigHolder.config.data.time_interval);

        // Cleared so that the wait below cannot pass on the asset config already held.
        ConfigHolder.config = null;
        ConfigServer down = ConfigServer.start(0);
        // A port just freed, so the fetch finds no server.
        down.stop();
        System.setProperty("config_url", "http://localhost:" + down.getPort() + "/v1/config");
        try {
            ConfigLoader.getInstance().fetchConfig();
            await(() -> ConfigHolder.config != null && "0".equals(ConfigHolder.config.version));
        } finally {
            // Restored so later tests reach the stub again.
            System.setProperty("config_url", "http://localhost:" + server.getPort() + "/v1/config");
        }
    }

    @Test
    public void emptyPubIdThrows() throws Exception {
        awaitStartConfig();
        SdkSettings.pubId = "";
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        // Off the main thread the fetch runs inline, so the exception reaches this thread.
        Thread t = new Thread(() -> {
            try {
                ConfigLoader.getInstance().fetchConfig();
            } catch (RuntimeException e) {
                thrown.set(e);
            }
        });
        t.start();
        t.join();
        assertTrue(thrown.get() instanceof RuntimeException);
    }
}

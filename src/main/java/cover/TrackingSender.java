package cover;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends an ad's tracking ping (a plain GET) off the main thread.
 */
public class TrackingSender {
    private static final NamedLogger LOG = LoggerFactory.getLogger("TrackingSender");
    /**
     * A single thread, so pings go out one at a time in the order send was called.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public void send(final String url) {
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // getResponseCode makes the request. The body is never read.
                    LOG.debug("send " + url + " -> " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    LOG.error("send " + url, e);
                }
            }
        });
    }
}

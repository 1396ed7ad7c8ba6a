package cover;

import android.os.Handler;
import android.os.Looper;

/**
 * The load timeout of one adapter: start() arms it once the request is out; unless the load
 * fills or fails first (stop()), the listener gets a failure with code 3 when it runs out.
 */
public class AdEventTracker<T> {
    private final Handler main = new Handler(Looper.getMainLooper());

    private T ad;
    private long timeoutMs;
    private AdAdapterListener<T> listener;
    private NamedLogger log;
    private boolean stopped;

    /**
     * The runnable reads the fields that attach sets, so attach must run before start.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            log.debug("load timeout after " + timeoutMs + "ms");
            listener.onFailed(ad, 3, "load timeout", null);
        }
    };

    public void attach(T ad, long timeoutMs, AdAdapterListener<T> listener, NamedLogger log) {
        this.ad = ad;
        this.timeoutMs = timeoutMs;
        this.listener = listener;
        this.log = log;
    }

    public void start() {
        // stopped is never cleared, so once stopped a tracker never arms again. A timeoutMs of 0
        // or less disables the timeout.
        if (!stopped && timeoutMs > 0) {
            main.postDelayed(timeout, timeoutMs);
        }
    }

    public void stop() {
        stopped = true;
        main.removeCallbacks(timeout);
    }
}

package cover;

import android.os.Handler;

/**
 * Runs a check on a Handler after a delay, and again every period until the check returns true
 * or stop() is called.
 */
public class DelayedTask {
    public interface Callback {
        /**
         * @return true when done (no further runs), false to run again after the period
         */
        boolean onCheck();
    }

    private final Handler handler;
    private final Callback callback;
    private final long periodMs;

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!callback.onCheck()) {
                // Reposts itself, so runs continue until onCheck returns true or stop removes the
                // pending post.
                handler.postDelayed(this, periodMs);
            }
        }
    };

    public DelayedTask(Handler handler, Callback callback, long periodMs) {
        this.handler = handler;
        this.callback = callback;
        this.periodMs = periodMs;
    }

    /**
     * Starts (or restarts) the runs, the first one after delayMs.
     */
    public void start(long delayMs) {
        // Removing first keeps at most one run pending, so calling start twice does not double the
        // checks.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, delayMs);
    }

    public void stop() {
        handler.removeCallbacks(runnable);
    }
}

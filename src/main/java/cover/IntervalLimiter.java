package cover;

import android.content.SharedPreferences;

/**
 * Lets something run at most once per interval; the last run time is kept in prefs under key.
 */
public class IntervalLimiter {
    private final SharedPreferences prefs;
    private final String key;
    private final long intervalMs;

    public IntervalLimiter(SharedPreferences prefs, String key, long intervalMs) {
        this.prefs = prefs;
        this.key = key;
        this.intervalMs = intervalMs;
    }

    /**
     * True when the interval has passed since the last markSynced.
     */
    public boolean isDue() {
        // A key that was never synced reads as 0, so the first check is due. A clock set back
        // makes it not due.
        return System.currentTimeMillis() - prefs.getLong(key, 0L) >= intervalMs;
    }

    public void markSynced() {
        // apply() updates memory at once and writes to disk later.
        prefs.edit().putLong(key, System.currentTimeMillis()).apply();
    }
}

package cover;

import android.util.Log;

/**
 * A named logger over android.util.Log. Debug output is enabled by the system property
 * "swipe.debug" (or the log tag's level), errors and warnings always print.
 */
public class NamedLogger {

    private final String tag;

    NamedLogger(String tag) {
        // Log.isLoggable throws for tags over 23 characters on older releases. A 30-character name
        // keeps its first 23.
        this.tag = tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    public boolean isEnabled() {
        // Boolean.getBoolean is true only when the system property is "true", in any case.
        return Boolean.getBoolean("swipe.debug") || Log.isLoggable(tag, Log.DEBUG);
    }

    public boolean isDebugEnabled() {
        return isEnabled();
    }

    public void print(String msg) {
        // Prints at debug level whatever isEnabled says.
        Log.d(tag, msg);
    }

    public void d(String msg) {
        debug(msg);
    }

    public void debug(String msg) {
        if (isEnabled()) {
            Log.d(tag, msg);
        }
    }

    public void verbose(String msg) {
        if (isEnabled()) {
            Log.v(tag, msg);
        }
    }

    public void info(String msg) {
        Log.i(tag, msg);
    }

    public void warn(String msg) {
        Log.w(tag, msg);
    }

    public void error(String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}

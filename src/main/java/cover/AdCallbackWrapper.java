package cover;

import android.os.Handler;
import android.os.Looper;

/**
 * Stands between an adapter and its caller: every event reaches the caller on the main thread;
 * loaded or failed, whichever comes first, is passed on once and stops the load timeout.
 */
public class AdCallbackWrapper<T> implements AdAdapterListener<T> {
    private static final NamedLogger LOG = LoggerFactory.getLogger("AdCallbackWrapper");

    private final AdEventTracker<T> tracker;
    private final AdConfig config;
    private final AdAdapterListener<T> listener;
    private boolean finished;

    public AdCallbackWrapper(AdEventTracker<T> tracker, AdConfig config, AdAdapterListener<T> listener) {
        this.tracker = tracker;
        this.config = config;
        this.listener = listener;
    }

    private void onMain(Runnable event) {
        // Events raised on the main thread run inline, so they are neither delayed nor reordered
        // behind posted work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            event.run();
        } else {
            new Handler(Looper.getMainLooper()).post(event);
        }
    }

    /** True for the first of loaded and failed, which also stops the load timeout. */
    private boolean finish() {
        // finished is only read and written inside onMain runnables, so always on the main thread,
        // and needs no lock. A later loaded or failed, such as a timeout after a fill, is dropped.
        if (finished) {
            return false;
        }
        finished = true;
        // The timeout is stopped by whichever of loaded and failed comes first.
        tracker.stop();
        return true;
    }

    @Override
    public void onLoadStart(final T ad) {
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onLoadStart(ad);
            }
        });
    }

    @Override
    public void onLoaded(final T ad) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (finish()) {
                    LOG.debug("onLoaded " + config);
                    listener.onLoaded(ad);
                }
            }
        });
    }

    @Override
    public void onFailed(final T ad, final int code, final String msg, final Object err) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (finish()) {
                    LOG.debug("onFailed " + config + " code:" + code + " msg:" + msg);
                    listener.onFailed(ad, code, msg, err);
                }
            }
        });
    }

    @Override
    public void onShown(final T ad) {
        onMain(new Runnable() {
            @Override
            public void run() {
                // Events other than loaded and failed are always passed on, even after the load
                // has finished.
                listener.onShown(ad);
            }
        });
    }

    @Override
    public void onClicked(final T ad) {
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onClicked(ad);
            }
        });
    }

    @Override
    public void onClosed(final T ad) {
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onClosed(ad);
            }
        });
    }

    @Override
    public void onLeftApplication(final T ad) {
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onLeftApplication(ad);
            }
        });
    }

    @Override
    public void onRewarded(final T ad, final Reward reward) {
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onRewarded(ad, reward);
            }
        });
    }

    @Override
    public void onVideoCompleted(final T ad, final NoOpEvent event) {
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onVideoCompleted(ad, event);
            }
        });
    }
}

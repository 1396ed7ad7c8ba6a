package cover;

import android.view.View;

/**
 * Keeps a view in step with a watched state: the callback runs at once and then on every change
 * while the view is attached to a window, so no listener outlives the view.
 */
public class IconBinder {

    /**
     * A watched value; listeners are told that it changed and read it with get().
     */
    public interface Source<T> {
        T get();

        void addListener(Runnable listener);

        void removeListener(Runnable listener);
    }

    public interface IconCallback<V extends View, T> {
        void onResult(V v, T value);
    }

    /**
     * Bind each view once. A second bind adds a second pair of listeners, and the callback then
     * runs twice per change.
     */
    public static <V extends View, T> void bind(final V view, final Source<T> source, final IconCallback<V, T> callback) {
        final Runnable update = new Runnable() {
            @Override
            public void run() {
                callback.onResult(view, source.get());
            }
        };
        // Runs now so the view shows the current value even before it is attached.
        update.run();
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                source.addListener(update);
                // Catches up on changes made while detached, when no listener was registered.
                update.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                source.removeListener(update);
            }
        });
        if (view.isAttachedToWindow()) {
            // An already attached view gets no attach callback for this attach, so register here.
            source.addListener(update);
        }
    }
}

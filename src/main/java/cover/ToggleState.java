package cover;

import java.util.ArrayList;
import java.util.List;

/**
 * An on/off state that can be watched, e.g. the torch. Listeners run on the thread that changes
 * the state.
 */
public class ToggleState implements IconBinder.Source<ToggleState.ToggleResult> {

    public static class ToggleResult {
        public final boolean enabled;

        public ToggleResult(boolean enabled) {
            this.enabled = enabled;
        }
    }

    private final List<Runnable> listeners = new ArrayList<Runnable>();
    /**
     * Starts off.
     */
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        // Setting the same value again notifies no one.
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        // Iterates a copy, so a listener may unsubscribe while it runs.
        for (Runnable listener : new ArrayList<Runnable>(listeners)) {
            listener.run();
        }
    }

    @Override
    public ToggleResult get() {
        return new ToggleResult(enabled);
    }

    @Override
    public void addListener(Runnable listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }
}

package cover;

/**
 * The user's CallEnd on/off, kept by CallEndState (pref isUsingCallEnd).
 */
public class CallEndSettings {
    private static CallEndSettings instance;

    private CallEndSettings() {
    }

    public static CallEndSettings getInstance() {
        if (instance == null) {
            instance = new CallEndSettings();
        }
        return instance;
    }

    public boolean isEnabled() {
        return CallEndState.getInstance().isUsingCallEnd();
    }

    public void setEnabled(boolean enabled) {
        CallEndState.getInstance().setUsingCallEnd(enabled);
    }
}

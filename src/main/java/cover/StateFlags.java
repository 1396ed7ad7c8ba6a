/*
 * Holds two public flags, enabled and visible, each readable through a getter.
 */
package cover;

public class StateFlags {

    public boolean enabled;
    public boolean visible;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

}

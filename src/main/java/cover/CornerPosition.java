/*
 * Two fixed corner constants with distinct bit values 1 and 2, so callers can OR them, and both
 * together give 3.
 */
package cover;

import org.apache.thrift.TEnum;

public class CornerPosition implements TEnum {
    public static final CornerPosition BOTTOM_LEFT = new CornerPosition(1);
    public static final CornerPosition BOTTOM_RIGHT = new CornerPosition(2);

    private final int value;

    private CornerPosition(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}

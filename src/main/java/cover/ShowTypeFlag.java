package cover;

/**
 * Bit values meant to be OR-ed; 1 | 2 = 3 is the default corner position.
 */
public class ShowTypeFlag implements IntEnum {
    public static final ShowTypeFlag TYPE_FLAG_ONE = new ShowTypeFlag(1);
    public static final ShowTypeFlag TYPE_FLAG_TWO = new ShowTypeFlag(2);

    private final int value;

    private ShowTypeFlag(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}

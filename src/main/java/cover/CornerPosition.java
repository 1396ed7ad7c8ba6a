package cover;

/**
 * The private constructor limits values to 0, 1 and 2. POSITION_ZERO is the fallback getShowOnType
 * returns before init.
 */
public class CornerPosition implements IntEnum
{
    public static final CornerPosition POSITION_ZERO = new CornerPosition(0);
    public static final CornerPosition POSITION_ONE = new CornerPosition(1);
    public static final CornerPosition POSITION_TWO = new CornerPosition(2);

    private final int value;

    private CornerPosition(int value)
    {
        this.value = value;
    }

    @Override
    public int getValue()
    {
        return this.value;
    }
}

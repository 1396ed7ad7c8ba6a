package cover;

import org.apache.thrift.TEnum;

/**
 * The private constructor limits values to 0, 1 and 2. DESKTOP_ONLY is the fallback getShowOnType
 * returns before init.
 */
public class ShowOnType implements TEnum
{
    public static final ShowOnType DESKTOP_ONLY = new ShowOnType(0);
    public static final ShowOnType DESKTOP_AND_NON_FULLSCREEN_APPS = new ShowOnType(1);
    public static final ShowOnType DESKTOP_AND_ALL_APPS = new ShowOnType(2);

    /**
     * getShowOnType returns an int, so match it against getValue(), not against an instance.
     */
    private final int value;

    private ShowOnType(int value)
    {
        this.value = value;
    }

    @Override
    public int getValue()
    {
        return this.value;
    }
}

package cover;

/**
 * The size of an AdMob banner: a fixed width and height in dp, or one of the special sizes
 * (-1 width = full width, -2 height = automatic height, -3 = fluid).
 */
public final class AdSize2 {
    public static final AdSize2 BANNER = new AdSize2(320, 50, "320x50_mb");
    public static final AdSize2 FULL_BANNER = new AdSize2(468, 60, "468x60_as");
    public static final AdSize2 LARGE_BANNER = new AdSize2(320, 100, "320x100_as");
    public static final AdSize2 LEADERBOARD = new AdSize2(728, 90, "728x90_as");
    public static final AdSize2 MEDIUM_RECTANGLE = new AdSize2(300, 250, "300x250_as");
    public static final AdSize2 WIDE_SKYSCRAPER = new AdSize2(160, 600, "160x600_as");
    public static final AdSize2 SMART_BANNER = new AdSize2(-1, -2, "smart_banner");
    public static final AdSize2 FLUID = new AdSize2(-3, -4, "fluid");
    public static final AdSize2 BANNER_50X50 = new AdSize2(50, 50, "50x50_mb");
    public static final AdSize2 SEARCH = new AdSize2(-3, 0, "search_v2");

    private final int width;
    private final int height;
    private final String name;

    public AdSize2(int width, int height) {
        this(width, height, (width == -1 ? "FULL" : String.valueOf(width)) + "x" + (height == -2 ? "AUTO" : String.valueOf(height)) + "_as");
    }

    private AdSize2(int width, int height, String name) {
        this.width = width;
        this.height = height;
        this.name = name;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AdSize2)) {
            return false;
        }
        AdSize2 that = (AdSize2) o;
        return width == that.width && height == that.height && name.equals(that.name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}

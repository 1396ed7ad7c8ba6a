package cover;

/**
 * Ad types the adapters tell apart: NATIVE_EXPRESS is the AdMob banner unit of type
 * "native_express"; APP_INSTALL and CONTENT are the AdMob native sub types, combined as a bit
 * mask in a unit's sub_type (0 means app install only).
 */
public enum AdType {
    NATIVE_EXPRESS("native_express", 0),
    APP_INSTALL("app_install", 1),
    CONTENT("content", 2);

    private final String name;
    private final int mask;

    AdType(String name, int mask) {
        this.name = name;
        this.mask = mask;
    }

    public int getMask() {
        return mask;
    }

    /**
     * Matches the type string exactly, case included; an unknown or null name gives null, so
     * callers must check the result.
     */
    public static AdType of(String name) {
        for (AdType type : values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        return null;
    }
}

package cover;

/**
 * Ad types as named in the ad config. APP_INSTALL and CONTENT are the AdMob native sub types,
 * combined as a bit mask in a unit's sub_type (0 means app install only).
 */
public enum AdType {
    BANNER("banner", 0),
    NATIVE_EXPRESS("native_express", 0),
    NATIVE("native", 0),
    NATIVE_VIDEO("native_video", 0),
    INTERSTITIAL("interstitial", 0),
    REWARDED_VIDEO("rewarded_video", 0),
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

    public static AdType of(String name) {
        for (AdType type : values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        return null;
    }
}

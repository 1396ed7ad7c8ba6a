// Stand-in for the Clink ad service: one ad it serves, as plain texts.
package cover;

public class ClinkAd {
    private final String zoneId;

    ClinkAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getTitle() {
        return "Clink ad " + zoneId;
    }

    public String getDescription() {
        return "A plain Clink native ad.";
    }

    public String getImageUrl() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getClickUrl() {
        return null;
    }

    public String getTrackingUrl() {
        return null;
    }

    public String getPackageName() {
        return null;
    }
}

package cover;

import java.util.Map;

/**
 * One ad unit of a placement, as listed in the ad config asset: its type, its platform (the ad
 * network) and the values its adapter reads (see AdAdapterUtils for the keys).
 */
public class AdConfig {
    private final String placement;
    private final Map<String, Object> values;

    public AdConfig(String placement, Map<String, Object> values) {
        this.placement = placement;
        this.values = values;
    }

    public String getType() {
        // These casts throw ClassCastException when the asset holds a non-string type or platform.
        return (String) values.get("type");
    }

    public String getPlatform() {
        return (String) values.get("platform");
    }

    public Map<String, Object> getValues() {
        return values;
    }

    @Override
    public String toString() {
        // AdLoader uses this both in logs and as the default ad_id prefix, for example
        // "home/native/admob".
        return placement + "/" + getType() + "/" + getPlatform();
    }
}

package cover;

import org.json.JSONObject;

/**
 * The parts of an InMobi native ad's content (JSON) the app shows: its title and icon.
 */
public class NativeAdContent {
    private String title;
    private String iconUrl;

    public void parse(JSONObject json) throws Exception {
        // A missing title, icon or icon url leaves that field null. An icon that is not an object
        // counts as missing.
        title = json.optString("title", null);
        JSONObject icon = json.optJSONObject("icon");
        iconUrl = icon != null ? icon.optString("url", null) : null;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}

// Stand-in for the Clink ad service's client. A request for a zone answers with plain ads; without a
// zone it answers with an error status.
package cover;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ClinkClient {

    public static ClinkResponse requestAds(Context context, String appKey, String appSecret, String zoneId, int count) {
        List<ClinkAd> ads = new ArrayList<>();
        if (zoneId == null || zoneId.isEmpty()) {
            return new ClinkResponse("error", "Invalid zone", ads);
        }
        for (int i = 0; i < count; i++) {
            ads.add(new ClinkAd(zoneId));
        }
        return new ClinkResponse("success", null, ads);
    }
}

// Stand-in for the Clink ad service: its answer to an ad request.
package cover;

import java.util.List;

public class ClinkResponse {
    private final String status;
    private final String message;
    private final List<ClinkAd> ads;

    ClinkResponse(String status, String message, List<ClinkAd> ads) {
        this.status = status;
        this.message = message;
        this.ads = ads;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getAdCount() {
        return ads.size();
    }

    public List<ClinkAd> getAds() {
        return ads;
    }
}

// Stand-in for the AdMob SDK (com.google.android.gms.ads.MobileAds).
package cover;

import android.content.Context;

public class MobileAds {
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}

// Stand-in for the AdMob SDK (com.google.android.gms.ads.reward.RewardItem).
package cover;

public class RewardItem {
    @Override
    public String toString() {
        return "coins x1";
    }
}

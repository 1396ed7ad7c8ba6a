package cover;

/**
 * Extra load options passed to an adapter in its params (key "extras").
 */
public class AdExtras {

    public static class Config {
        /** Clicks are still reported, but open nothing and send no tracking. */
        public boolean disableClick;
        /** An ad fetched earlier, used instead of asking the network. */
        public PrefetchedAd prefetchedAd;
    }

    public interface PrefetchedAd {
        ClinkAd getAd();
    }
}

package cover;

/**
 * The common type of every ad adapter. AdLoader hands an Ad to AdCallback; adapters keep their
 * framework id in adId.
 */
public abstract class Ad {
    protected String adId;

    /**
     * AdLoader calls this when a unit fails and when the ad's view leaves the window.
     */
    public abstract void destroy();
}

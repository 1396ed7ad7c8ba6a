package cover;

/**
 * The common type of every ad adapter. AdLoader hands an Ad to AdCallback; adapters keep their
 * framework id in adId (or adName, the same id under the name some adapters use).
 */
public abstract class Ad {
    protected String adId;
    protected String adName;

    public abstract void destroy();
}

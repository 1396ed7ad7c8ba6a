package cover;

/**
 * What AdLoader reports to its caller, on the main thread. The ad passed is the loaded Ad, or
 * null when no unit of the placement filled.
 */
public abstract class AdCallback {

    /**
     * Where the request has a container, the ad's view is already placed in it by the time this
     * runs.
     */
    public abstract void onAdLoaded(Object ad);

    public abstract void onAdFailed(Object ad);
}

package cover;

/**
 * What an adapter reports about its ad.
 */
public interface AdAdapterListener<T> {

    /** A reward earned by watching a rewarded video. */
    interface Reward {
    }

    /** An event that carries nothing besides having happened. */
    interface NoOpEvent {
    }

    void onLoadStart(T ad);

    void onLoaded(T ad);

    /**
     * The shown code uses code 3 for the load timeout and code 0 for a native ad that gave no
     * view.
     */
    void onFailed(T ad, int code, String msg, Object err);

    void onShown(T ad);

    void onClicked(T ad);

    void onClosed(T ad);

    void onLeftApplication(T ad);

    void onRewarded(T ad, Reward reward);

    void onVideoCompleted(T ad, NoOpEvent event);
}

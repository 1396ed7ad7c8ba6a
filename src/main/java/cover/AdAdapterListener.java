package cover;

/**
 * What an adapter reports about its ad. The adapters are written with three spellings of the same
 * events; the other spellings forward to the first.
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

    void onFailed(T ad, int code, String msg, Object err);

    void onShown(T ad);

    void onClicked(T ad);

    void onClosed(T ad);

    void onLeftApplication(T ad);

    void onRewarded(T ad, Reward reward);

    void onVideoCompleted(T ad, NoOpEvent event);

    default void onAdRequested(T ad) {
        onLoadStart(ad);
    }

    default void onLoading(T ad) {
        onLoadStart(ad);
    }

    default void onAdLoaded(T ad) {
        onLoaded(ad);
    }

    default void onAdFailed(T ad, int code, String msg, Object err) {
        onFailed(ad, code, msg, err);
    }

    default void onAdOpened(T ad) {
        onShown(ad);
    }

    default void onAdClicked(T ad) {
        onClicked(ad);
    }

    default void onAdClosed(T ad) {
        onClosed(ad);
    }

    default void onDismissed(T ad) {
        onClosed(ad);
    }

    default void onAdLeftApplication(T ad) {
        onLeftApplication(ad);
    }
}

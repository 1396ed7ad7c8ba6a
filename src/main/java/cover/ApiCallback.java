package cover;

/**
 * Callbacks of an API client; every one is optional, so {@link EmptyCallbacks} implements none.
 */
public interface ApiCallback {
}

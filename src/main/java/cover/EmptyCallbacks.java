package cover;

/**
 * No-op implementation of {@link ApiCallback}.
 *
 */
public class EmptyCallbacks implements ApiCallback {
}

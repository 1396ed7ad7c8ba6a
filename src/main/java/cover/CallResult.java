package cover;

/**
 * The result an {@link ApiCalls.MethodCall} produces.
 */
public interface CallResult {
}

package cover;

/**
 * Told of each call an {@link ApiTask} runs and whether it completed successfully.
 */
public interface PendingCallTracker {
  /**
   * The wildcards let one tracker take every kind of MethodCall.
   */
  void track(ApiCalls.MethodCall<?, ?> call, boolean completedSuccessfully);
}

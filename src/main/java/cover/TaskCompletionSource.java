package cover;

/**
 * Holds a pending {@link Task}.
 */
public class TaskCompletionSource<TResult> {
  /**
   * Each source owns exactly one task, created up front; every setter acts on that same instance.
   */
  private final TaskImpl<TResult> task = new TaskImpl<>();

  /** @return The {@link Task} controlled by this TaskCompletionSource. */
  public Task<TResult> getTask() {
    return task;
  }

  public void setException(Exception e) {
    task.setException(e);
  }

  public void setResult(TResult result) {
    task.setResult(result);
  }

  public boolean trySetException(Exception e) {
    return task.trySetException(e);
  }
}

/*
 * Passes a finished task to a single listener on a given executor. The listener is read under one
 * lock twice: once before posting, and again on the executor thread when the call is made.
 */
package cover;

import java.util.concurrent.Executor;

class ExecutorCompleteDispatcher<TResult> implements CompleteDispatcher<TResult> {

  private final Object lock = new Object();
  private final Executor executor;

  /**
   * Also read on the executor's thread, so access is guarded by {@code lock}.
   */
  private OnCompleteListener<TResult> listener;

  public ExecutorCompleteDispatcher(Executor executor, OnCompleteListener<TResult> listener) {
    this.executor = executor;
    this.listener = listener;
  }

  @Override public void dispatch(final Task<TResult> task) {
    // Returning here means no Runnable is posted to the executor at all when there is no listener.
    synchronized (lock) {
      if (listener == null) {
        return;
      }
    }
    executor.execute(new Runnable() {
      @Override public void run() {
        // The listener is checked again on the executor thread, and onComplete runs while the lock
        // is held.
        synchronized (lock) {
          if (listener != null) {
            listener.onComplete(task);
          }
        }
      }
    });
  }
}

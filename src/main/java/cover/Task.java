package cover;

import java.util.concurrent.Executor;

/**
 * Minimal task abstraction. Listener registration is unsupported unless a subclass overrides it.
 */
public abstract class Task<TResult> {
  /**
   * Always throws here, so listeners can only be added through a subclass that overrides this.
   */
  public Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
    throw new UnsupportedOperationException("addOnCompleteListener is not implemented");
  }

  public abstract boolean isComplete();
  public abstract Exception getException();
}

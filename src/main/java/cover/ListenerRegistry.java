package cover;

/**
 * Holds one listener until it is cleared.
 */
public final class ListenerRegistry<L> {

  /** Identifies a registration. */
  public static final class Key<L> {
  }

  /**
   * Volatile, so a clear() on one thread is seen at once by other threads.
   */
  private volatile L listener;

  public ListenerRegistry(L listener) {
    this.listener = listener;
  }

  public void clear() {
    listener = null;
  }
}

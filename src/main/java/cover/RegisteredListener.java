package cover;

/**
 * A listener registration on a client connection.
 */
public final class RegisteredListener {
  /**
   * The reference is final, but the registry's listener can still be cleared through it.
   */
  public final ListenerRegistry<?> holder;

  public RegisteredListener(ListenerRegistry<?> holder) {
    this.holder = holder;
  }
}

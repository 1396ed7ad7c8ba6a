package cover;

import java.util.Map;

/**
 * Connections to API clients.
 */
public final class ApiManager {

  private ApiManager() {
  }

  /** A connected client and the listeners registered on it, by key. */
  public interface ClientConnection<C extends ApiDescriptor.ClientBinding> {
    C getClient();

    /**
     * Keyed by ListenerRegistry.Key, so each key maps to at most one registration per client.
     */
    Map<ListenerRegistry.Key<?>, RegisteredListener> getListenerRegistrations();
  }
}

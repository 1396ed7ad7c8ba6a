package cover;

import android.os.DeadObjectException;

import com.google.android.gms.common.api.Status;

/**
 * Calls made against an API client.
 */
public final class ApiCalls {

  private ApiCalls() {
  }

  /** One call: it runs against a client, or is failed with a status. */
  public interface MethodCall<R extends CallResult, A extends ApiDescriptor.ClientBinding> {
    /**
     * run may throw DeadObjectException when the client's process has died; fail reports the call
     * with a status instead.
     */
    void run(A client) throws DeadObjectException;

    void fail(Status status);
  }
}

/*
 * Defines work items run against a connected client, each with a priority and three hooks: execute
 * runs the work, onFailure reports a Status, and notifyResult passes the outcome to a
 * PendingCallTracker. TypedApiTask forwards all three hooks to a wrapped method call. VoidApiTask
 * instead completes a Void TaskCompletionSource. Its execute wraps doExecute so that any
 * RemoteException fails the completer, and only a DeadObjectException also propagates to the
 * caller. UnregisterTask removes one listener registration through that path.
 */
package cover;

import android.os.DeadObjectException;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;
import android.util.Log;

import com.google.android.gms.common.api.Status;

/**
 * A task run against a connected API client, carrying its priority.
 */
public abstract class ApiTask {
  public final int priority;

  public ApiTask(int priority) {
    this.priority = priority;
  }

  public abstract void execute(ApiManager.ClientConnection<?> client) throws DeadObjectException;

  public abstract void notifyResult(PendingCallTracker tracker, boolean completedSuccessfully);

  public abstract void onFailure(Status status);

  /**
   * Builds a failure status for a {@link RemoteException}.
   */
  private static Status toStatus(RemoteException caught) {
    StringBuilder status = new StringBuilder();
    // The message is prefixed with the exception type only when SdkLevels allows
    // TransactionTooLargeException to be tested on this device.
    if (SdkLevels.hasTransactionTooLargeException() && caught instanceof TransactionTooLargeException) {
      status.append("TransactionTooLargeException: ");
    }
    status.append(caught.getLocalizedMessage());
    return new Status(8, status.toString());
  }

  /**
   * An {@link ApiTask} that runs an {@link ApiCalls.MethodCall}.
   */
  public static class TypedApiTask<A extends ApiCalls.MethodCall<? extends CallResult, ApiDescriptor.ClientBinding>> extends ApiTask {
    protected final A call;

    public TypedApiTask(int priority, A call) {
      super(priority);
      this.call = call;
    }

    @Override
    public void onFailure(Status status) {
      call.fail(status);
    }

    @Override
    public void notifyResult(PendingCallTracker tracker, boolean completedSuccessfully) {
      tracker.track(call, completedSuccessfully);
    }

    @Override
    public void execute(ApiManager.ClientConnection<?> client) throws DeadObjectException {
      call.run(client.getClient());
    }
  }

  /** An {@link ApiTask} that unregisters a listener. */
  public static final class UnregisterTask extends VoidApiTask {
    public final ListenerRegistry.Key<?> listenerKey;

    public UnregisterTask(ListenerRegistry.Key<?> listenerKey, TaskCompletionSource<Void> completer) {
      super(4, completer);
      this.listenerKey = listenerKey;
    }

    @Override
    public void doExecute(ApiManager.ClientConnection<?> client) {
      // The removed registration's holder is cleared before the completer succeeds. When no
      // registration matches the key, the mismatch is logged with a stack trace and the completer
      // fails with RESULT_INTERNAL_ERROR.
      RegisteredListener registration = client.getListenerRegistrations().remove(listenerKey);
      if (registration != null) {
        registration.holder.clear();
        completer.setResult(null);
      } else {
        Log.wtf(
            "UnregisterListenerTask",
            "Received call to unregister a listener without a matching registration call.",
            new Exception());
        completer.setException(new StatusException(Status.RESULT_INTERNAL_ERROR));
      }
    }
  }

  abstract static class VoidApiTask extends ApiTask {
    protected final TaskCompletionSource<Void> completer;

    public VoidApiTask(int priority, TaskCompletionSource<Void> completer) {
      super(priority);
      this.completer = completer;
    }

    @Override
    public void onFailure(Status status) {
      completer.setException(new StatusException(status));
    }

    @Override
    public void notifyResult(PendingCallTracker tracker, boolean completedSuccessfully) {}

    @Override
    public final void execute(ApiManager.ClientConnection<?> client) throws DeadObjectException {
      try {
        doExecute(client);
      } catch (DeadObjectException caught) {
        // The completer is failed first and the exception is then rethrown, so the caller still
        // learns the connection died. Other remote errors stop here.
        onFailure(ApiTask.toStatus(caught));
        throw caught; // rethrow the exception
      } catch (RemoteException caught) {
        onFailure(ApiTask.toStatus(caught));
      }
    }

    protected abstract void doExecute(ApiManager.ClientConnection<?> client) throws RemoteException;
  }
}

package cover;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The {@link Task} a {@link TaskCompletionSource} controls. It completes once, with a result or an
 * exception, and then hands itself to every listener added before or after that.
 */
final class TaskImpl<TResult> extends Task<TResult> {

  private final Object lock = new Object();
  private final List<CompleteDispatcher<TResult>> dispatchers = new ArrayList<>();
  private boolean complete;
  private TResult result;
  private Exception exception;

  @Override
  public Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
    // When the task is already complete, the listener is dispatched right away outside the lock,
    // so it may call back into the task.
    CompleteDispatcher<TResult> dispatcher = new ExecutorCompleteDispatcher<>(executor, listener);
    synchronized (lock) {
      if (!complete) {
        dispatchers.add(dispatcher);
        return this;
      }
    }
    dispatcher.dispatch(this);
    return this;
  }

  @Override
  public boolean isComplete() {
    synchronized (lock) {
      return complete;
    }
  }

  @Override
  public Exception getException() {
    synchronized (lock) {
      return exception;
    }
  }

  public void setResult(TResult result) {
    synchronized (lock) {
      // A task completes once: setResult throws on a second try, while trySetException returns
      // false.
      if (complete) {
        throw new IllegalStateException("Task is already complete");
      }
      complete = true;
      this.result = result;
    }
    dispatchAll();
  }

  public void setException(Exception e) {
    if (!trySetException(e)) {
      throw new IllegalStateException("Task is already complete");
    }
  }

  public boolean trySetException(Exception e) {
    synchronized (lock) {
      if (complete) {
        return false;
      }
      complete = true;
      exception = e;
    }
    dispatchAll();
    return true;
  }

  private void dispatchAll() {
    List<CompleteDispatcher<TResult>> pending;
    synchronized (lock) {
      // Copies and clears under the lock, then dispatches outside it. Each listener added before
      // completion gets the task exactly once.
      pending = new ArrayList<>(dispatchers);
      dispatchers.clear();
    }
    for (CompleteDispatcher<TResult> dispatcher : pending) {
      dispatcher.dispatch(this);
    }
  }
}

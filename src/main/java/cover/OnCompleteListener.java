/*
 * Callback receiving a task once it has completed.
 */
package cover;

public interface OnCompleteListener<TResult> {
  void onComplete(Task<TResult> task);
}

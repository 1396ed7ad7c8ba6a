/*
 * Contract for passing a finished task on to some handler.
 */
package cover;

interface CompleteDispatcher<TResult> {
  void dispatch(Task<TResult> task);
}

package cover;

import com.google.android.gms.common.api.Status;

/**
 * A failure carrying the {@link Status} an API call ended with.
 */
public class StatusException extends Exception {

  public StatusException(Status status) {
    // Only status.toString() is kept, as the message. status must be non-null.
    super(status.toString());
  }
}

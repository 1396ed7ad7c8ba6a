package cover;

import org.apache.thrift.TException;

/**
 * Failure while reading or writing a struct; a Thrift TException.
 */
public class ProtocolException extends TException {
    public ProtocolException(Throwable cause) {
        super(cause);
    }
}

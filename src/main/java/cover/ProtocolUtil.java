package cover;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocolUtil;

public class ProtocolUtil {
    /**
     * Consumes one value of the given Thrift type code (nested structs and containers included).
     */
    public static void skip(Protocol protocol, byte type) throws ProtocolException {
        try {
            TProtocolUtil.skip(protocol.getTProtocol(), type);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }
}

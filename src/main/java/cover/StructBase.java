package cover;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;
import org.json.JSONObject;

/**
 * A struct that reads and writes itself through a TProtocol (binary) and through JSON.
 */
public interface StructBase {
    void read(TProtocol protocol) throws TException;

    void write(TProtocol protocol) throws TException;

    void readJson(JSONObject json) throws TException;

    /**
     * Fills the given object rather than returning a new one. Failures are reported as TException.
     */
    void writeJson(JSONObject json) throws TException;
}

package cover;

import org.json.JSONObject;

/**
 * A struct that reads and writes itself through a Protocol (binary) and through JSON.
 */
public interface StructBase {
    void read(Protocol protocol) throws ProtocolException;

    void write(Protocol protocol) throws ProtocolException;

    void readJson(JSONObject json) throws ProtocolException;

    void writeJson(JSONObject json) throws ProtocolException;
}

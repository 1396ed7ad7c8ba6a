package cover;

import org.apache.thrift.protocol.TField;

/**
 * A Thrift field header (name, type code, id); the name is also the JSON key.
 */
public class FieldDescriptor extends TField {
    public FieldDescriptor(String name, byte type, short id) {
        super(name, type, id);
    }

    public String getName() {
        return name;
    }
}

package cover;

import org.apache.thrift.protocol.TStruct;

/**
 * A Thrift struct header (TStruct is final, so this carries its name and converts).
 */
public class StructDescriptor {
    public final String name;

    public StructDescriptor(String name) {
        this.name = name;
    }

    TStruct toTStruct() {
        return new TStruct(name);
    }
}

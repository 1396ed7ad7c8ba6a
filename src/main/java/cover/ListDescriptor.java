package cover;

import org.apache.thrift.protocol.TList;

/**
 * A Thrift list header (TList is final, so this carries element type and size and converts).
 */
public class ListDescriptor {
    public final byte elemType;
    public final int size;

    public ListDescriptor(byte elemType, int size) {
        this.elemType = elemType;
        this.size = size;
    }

    TList toTList() {
        return new TList(elemType, size);
    }
}

package cover;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;

/**
 * The struct reader/writer used by SwipeSettings, UpdateSettings and ApiResponse2. The encoding is
 * Thrift's binary protocol (TBinaryProtocol); this class only adapts the descriptor types and wraps
 * TException in ProtocolException.
 */
public class Protocol {
    private final TProtocol protocol;

    public Protocol(TTransport transport) {
        this.protocol = new TBinaryProtocol(transport);
    }

    TProtocol getTProtocol() {
        return protocol;
    }

    public StructDescriptor readStructBegin() throws ProtocolException {
        try {
            return new StructDescriptor(protocol.readStructBegin().name);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void readStructEnd() throws ProtocolException {
        try {
            protocol.readStructEnd();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public FieldDescriptor readFieldBegin() throws ProtocolException {
        try {
            TField field = protocol.readFieldBegin();
            return new FieldDescriptor(field.name, field.type, field.id);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void readFieldEnd() throws ProtocolException {
        try {
            protocol.readFieldEnd();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public ListDescriptor readListBegin() throws ProtocolException {
        try {
            TList list = protocol.readListBegin();
            return new ListDescriptor(list.elemType, list.size);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void readListEnd() throws ProtocolException {
        try {
            protocol.readListEnd();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public String readString() throws ProtocolException {
        try {
            return protocol.readString();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public boolean readBool() throws ProtocolException {
        try {
            return protocol.readBool();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public int readI32() throws ProtocolException {
        try {
            return protocol.readI32();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public long readI64() throws ProtocolException {
        try {
            return protocol.readI64();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public double readDouble() throws ProtocolException {
        try {
            return protocol.readDouble();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeStructBegin(StructDescriptor struct) throws ProtocolException {
        try {
            protocol.writeStructBegin(struct.toTStruct());
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeStructEnd() throws ProtocolException {
        try {
            protocol.writeStructEnd();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeFieldBegin(FieldDescriptor field) throws ProtocolException {
        try {
            protocol.writeFieldBegin(field);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeFieldEnd() throws ProtocolException {
        try {
            protocol.writeFieldEnd();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeFieldStop() throws ProtocolException {
        try {
            protocol.writeFieldStop();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeListBegin(ListDescriptor list) throws ProtocolException {
        try {
            protocol.writeListBegin(list.toTList());
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeListEnd() throws ProtocolException {
        try {
            protocol.writeListEnd();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeString(String value) throws ProtocolException {
        try {
            protocol.writeString(value);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeBool(boolean value) throws ProtocolException {
        try {
            protocol.writeBool(value);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeI32(int value) throws ProtocolException {
        try {
            protocol.writeI32(value);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeI64(long value) throws ProtocolException {
        try {
            protocol.writeI64(value);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeDouble(double value) throws ProtocolException {
        try {
            protocol.writeDouble(value);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }
}

/*
 * Holds three update-related values: an update interval, an enable switch and an app-top check
 * interval. It converts them to and from a Thrift-style field stream (ids 1, 10 and 20) and JSON
 * (keys update_interval, enable and app_top_check_interval). The class has no value setters, so
 * values change only through read and readJson, which merge: absent fields keep their defaults or
 * earlier values. Both writers always emit all three values, and the presence flags that reading
 * marks are never read back within the class.
 */
package cover;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.json.JSONObject;

public class UpdateSettings implements StructBase
{
    /**
     * JSON keys use these snake_case names, which differ from the Java field names, while the
     * binary form uses the numeric ids.
     */
    public static final TField UPDATE_INTERVAL_DESC = new TField("update_interval", TType.I64, (short)1);
    public static final TField ENABLE_DESC = new TField("enable", TType.BOOL, (short)10);
    public static final TField APP_TOP_CHECK_INTERVAL_DESC = new TField("app_top_check_interval", TType.I64, (short)20);

    private static final TStruct STRUCT_DESC = new TStruct("");
    /**
     * Slots: 0 updateInterval, 1 enable, 2 appTopCheckInterval.
     */
    private boolean[] setFlags = new boolean[3];

    /**
     * Starting values that stay in place whenever the input leaves a field out.
     */
    private long updateInterval = 21600000L;
    private boolean enable = true;
    private long appTopCheckInterval = 500L;

    public long getUpdateInterval()
    {
        return this.updateInterval;
    }

    /**
     * Sets only the presence flag; the value is untouched.
     */
    public void markUpdateIntervalSet(boolean value)
    {
        this.setFlags[0] = value;
    }

    public boolean isEnable()
    {
        return this.enable;
    }

    public void markEnableSet(boolean value)
    {
        this.setFlags[1] = value;
    }

    public long getAppTopCheckInterval()
    {
        return this.appTopCheckInterval;
    }

    public void markAppTopCheckIntervalSet(boolean value)
    {
        this.setFlags[2] = value;
    }

    public boolean equals(Object that)
    {
        return that == null ? false : (that instanceof UpdateSettings) ? isEqualTo((UpdateSettings)that) : false;
    }

    /**
     * Compares the three values only; setFlags is ignored, so an explicit default equals an
     * omitted one.
     */
    public boolean isEqualTo(UpdateSettings that)
    {
        if (that == null)
        {
            return false;
        }

        return (this.updateInterval == that.updateInterval) && (this.enable == that.enable) && (this.appTopCheckInterval == that.appTopCheckInterval);
    }

    public int hashCode()
    {
        return 0;
    }

    /**
     * Consumes fields until STOP. An unknown id, or a known id with a mismatched type, is skipped;
     * for example, an updateInterval sent as I32 leaves 21600000 in place.
     */
    @Override
    public void read(TProtocol protocol)
            throws TException
    {
        protocol.readStructBegin();

        while (true)
        {
            TField field = protocol.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }

            switch (field.id) {
                case 1:
                    switch (field.type) {
                        case TType.I64:
                            this.updateInterval = protocol.readI64();
                            markUpdateIntervalSet(true);
                            break;
                        default:
                            TProtocolUtil.skip(protocol, field.type);
                            break;
                    }
                    break;
                case 10:
                    switch (field.type) {
                        case TType.BOOL:
                            this.enable = protocol.readBool();
                            markEnableSet(true);
                            break;
                        default:
                            TProtocolUtil.skip(protocol, field.type);
                            break;
                    }
                    break;
                case 20:
                    switch (field.type) {
                        case TType.I64:
                            this.appTopCheckInterval = protocol.readI64();
                            markAppTopCheckIntervalSet(true);
                            break;
                        default:
                            TProtocolUtil.skip(protocol, field.type);
                            break;
                    }
                    break;
                // Ids other than 1, 10 and 20 are skipped, whatever their type.
                default:
                    TProtocolUtil.skip(protocol, field.type);
            }

            // Runs for skipped fields too, so begin and end calls stay paired.
            protocol.readFieldEnd();
        }

        protocol.readStructEnd();
        validate();
    }

    /**
     * Always writes all three fields in id order, followed by the STOP marker that read relies on.
     */
    @Override
    public void write(TProtocol protocol)
            throws TException
    {
        validate();

        protocol.writeStructBegin(STRUCT_DESC);
        protocol.writeFieldBegin(UPDATE_INTERVAL_DESC);
        protocol.writeI64(this.updateInterval);
        protocol.writeFieldEnd();

        protocol.writeFieldBegin(ENABLE_DESC);
        protocol.writeBool(this.enable);
        protocol.writeFieldEnd();

        protocol.writeFieldBegin(APP_TOP_CHECK_INTERVAL_DESC);
        protocol.writeI64(this.appTopCheckInterval);
        protocol.writeFieldEnd();

        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    public void validate()
    {
    }

    /**
     * has() guards each key, so a missing key keeps the current value. optLong gives 0 for a
     * non-numeric value and truncates decimals: "update_interval": 2.5 becomes 2, and "x" becomes
     * 0.
     */
    @Override
    public void readJson(JSONObject json)
            throws TException
    {
        validate();

        try
        {
            if (json.has(UPDATE_INTERVAL_DESC.name))
            {
                this.updateInterval = json.optLong(UPDATE_INTERVAL_DESC.name);
                markUpdateIntervalSet(true);
            }

            if (json.has(ENABLE_DESC.name))
            {
                this.enable = json.optBoolean(ENABLE_DESC.name);
                markEnableSet(true);
            }

            if (json.has(APP_TOP_CHECK_INTERVAL_DESC.name))
            {
                this.appTopCheckInterval = json.optLong(APP_TOP_CHECK_INTERVAL_DESC.name);
                markAppTopCheckIntervalSet(true);
            }
        }
        catch (Exception ex)
        {
            // Any failure is rethrown as TException; keys handled before the failure keep their
            // new values.
            throw new TException(ex);
        }
    }

    @Override
    public void writeJson(JSONObject json)
            throws TException
    {
        validate();

        try
        {
            // Longs are put as JSON numbers, so readJson's optLong reads them back unchanged.
            json.put(UPDATE_INTERVAL_DESC.name, this.updateInterval);
            json.put(ENABLE_DESC.name, this.enable);
            json.put(APP_TOP_CHECK_INTERVAL_DESC.name, this.appTopCheckInterval);
        }
        catch (Exception ex)
        {
            throw new TException(ex);
        }
    }
}

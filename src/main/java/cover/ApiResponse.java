/*
 * Holds a response made of status, message and version strings plus a nested UpdateSettings
 * payload, and converts it to and from Thrift protocol streams and org.json objects. Thrift read
 * and write both use field ids 1, 2, 3 and 10. Both JSON methods use the names from the same
 * TField constants, so the two formats are keyed alike. A null string field means absent: the
 * writers skip it, the has methods report it, and isEqualTo treats two absent values as matching.
 * clear runs at the start of write, readJson and writeJson and at the end of read, but its body is
 * empty, so it resets nothing.
 */
package cover;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.json.JSONObject;

public class ApiResponse implements SerializableStruct {
	private static final TStruct STRUCT_DESC = new TStruct("");
	public static final TField STATUS_FIELD = new TField("status", TType.STRING, (short) 1);
	public static final TField MSG_FIELD = new TField("msg", TType.STRING, (short) 2);
	public static final TField VERSION_FIELD = new TField("version", TType.STRING, (short) 3);
	/**
	 * The payload uses id 10 rather than 4, and read switches on that same number, so the two must
	 * change together.
	 */
	public static final TField DATA_FIELD = new TField("data", TType.STRUCT, (short) 10);
	private String status;
	private String msg;
	private String version;
	/**
	 * The constructor, read and readJson only ever assign a new UpdateSettings here, so in this
	 * class hasData is true and write emits field 10 on every call.
	 */
	private UpdateSettings data;

	public ApiResponse() {
		this.data = new UpdateSettings();
	}

	public String getStatus() {
		return this.status;
	}

	public boolean hasStatus() {
		return this.status != null;
	}

	public String getMsg() {
		return this.msg;
	}

	public boolean hasMsg() {
		return this.msg != null;
	}

	public String getVersion() {
		return this.version;
	}

	public boolean hasVersion() {
		return this.version != null;
	}

	public UpdateSettings getData() {
		return this.data;
	}

	public boolean hasData() {
		return this.data != null;
	}

	/**
	 * Any object that is not an ApiResponse, including null, is unequal.
	 */
	public boolean equals(Object o) {
		if (o == null || !(o instanceof ApiResponse)) {
			return false;
		}
		return isEqualTo((ApiResponse) o);
	}

	/**
	 * A field pair counts as matching when both sides are null, or both are non-null and equal;
	 * the payload is compared with UpdateSettings.isEqualTo. For example, a null status against
	 * "ok" fails the first check and returns false before any later field is looked at.
	 */
	public boolean isEqualTo(ApiResponse other) {
		if (other == null) {
			return false;
		}
		boolean thisHas = hasStatus();
		boolean otherHas = other.hasStatus();
		// The check fails when exactly one side has the value, or both have it and the values
		// differ.
		if ((thisHas || otherHas)
				&& (!thisHas || !otherHas || !this.status.equals(other.status))) {
			return false;
		}
		thisHas = hasMsg();
		otherHas = other.hasMsg();
		if ((thisHas || otherHas)
				&& (!thisHas || !otherHas || !this.msg.equals(other.msg))) {
			return false;
		}
		thisHas = hasVersion();
		otherHas = other.hasVersion();
		if ((thisHas || otherHas)
				&& (!thisHas || !otherHas || !this.version.equals(other.version))) {
			return false;
		}
		thisHas = hasData();
		otherHas = other.hasData();
		if ((thisHas || otherHas)
				&& (!thisHas || !otherHas || !this.data.isEqualTo(other.data))) {
			return false;
		}
		return true;
	}

	/**
	 * A constant value keeps equal objects with equal hash codes for any pair that isEqualTo
	 * accepts.
	 */
	public int hashCode() {
		return 0;
	}

	@Override
	public void read(TProtocol protocol) throws TException {
		protocol.readStructBegin();

		while (true) {
			TField field = protocol.readFieldBegin();

			if (field.type == TType.STOP) {
				break;
			}
			switch (field.id) {
				case 1:
					if (field.type == TType.STRING) {
						this.status = protocol.readString();
					} else {
						TProtocolUtil.skip(protocol, field.type);
					}
					break;
				case 2:
					if (field.type == TType.STRING) {
						this.msg = protocol.readString();
					} else {
						TProtocolUtil.skip(protocol, field.type);
					}
					break;
				case 3:
					if (field.type == TType.STRING) {
						this.version = protocol.readString();
					} else {
						TProtocolUtil.skip(protocol, field.type);
					}
					break;
				case 10:
					if (field.type == TType.STRUCT) {
						// A fresh payload is created before reading, so values from the previous
						// payload do not carry into the incoming one.
						this.data = new UpdateSettings();
						this.data.read(protocol);
					} else {
						TProtocolUtil.skip(protocol, field.type);
					}
					break;

				// Unknown ids are skipped by their type, so extra fields in the stream do not stop
				// parsing.
				default:
					TProtocolUtil.skip(protocol, field.type);
					break;
			}
			protocol.readFieldEnd();
		}
		protocol.readStructEnd();
		clear();
	}

	@Override
	public void write(TProtocol protocol) throws TException {
		clear();
		protocol.writeStructBegin(STRUCT_DESC);
		if (this.status != null) {
			protocol.writeFieldBegin(STATUS_FIELD);
			protocol.writeString(this.status);
			protocol.writeFieldEnd();
		}

		if (this.msg != null) {
			protocol.writeFieldBegin(MSG_FIELD);
			protocol.writeString(this.msg);
			protocol.writeFieldEnd();
		}

		if (this.version != null) {
			protocol.writeFieldBegin(VERSION_FIELD);
			protocol.writeString(this.version);
			protocol.writeFieldEnd();
		}

		if (this.data != null) {
			protocol.writeFieldBegin(DATA_FIELD);
			this.data.write(protocol);
			protocol.writeFieldEnd();
		}

		protocol.writeFieldStop();
		protocol.writeStructEnd();
	}

	public void clear() {
	}

	@Override
	public void readJson(JSONObject json)
			throws TException {
		clear();
		try {
			if (json.has(STATUS_FIELD.name)) {
				this.status = json.optString(STATUS_FIELD.name);
			}
			if (json.has(MSG_FIELD.name)) {
				this.msg = json.optString(MSG_FIELD.name);
			}
			if (json.has(VERSION_FIELD.name)) {
				this.version = json.optString(VERSION_FIELD.name);
			}
			if (json.has(DATA_FIELD.name)) {
				JSONObject dataJson = json.optJSONObject(DATA_FIELD.name);
				this.data = new UpdateSettings();
				this.data.readJson(dataJson);
			}
		} catch (Exception e) {
			// Any JSON failure is wrapped so callers handle only TException.
			throw new TException(e);
		}
	}

	@Override
	public void writeJson(JSONObject json) throws TException {
		clear();
		try {
			if (this.status != null) {
				json.put(STATUS_FIELD.name, this.status);
			}
			if (this.msg != null) {
				json.put(MSG_FIELD.name, this.msg);
			}
			if (this.version != null) {
				json.put(VERSION_FIELD.name, this.version);
			}
			if (this.data != null) {
				JSONObject dataJson = new JSONObject();
				this.data.writeJson(dataJson);
				json.put(DATA_FIELD.name, dataJson);
			}
		} catch (Exception e) {
			throw new TException(e);
		}
	}

}

package cover;

import org.json.JSONObject;

/**
 * Serialized form of a status, msg, version and a nested UpdateSettings under field ids 1, 2, 3
 * and 10. Type code 11 is what the string fields are written as, and 12 is the nested struct.
 */
public class ApiResponse2 implements SerializableStruct {
	private static final StructDescriptor STRUCT_DESC = new StructDescriptor("");
	public static final FieldDescriptor STATUS_FIELD = new FieldDescriptor("status", (byte) 11, (short) 1);
	public static final FieldDescriptor MSG_FIELD = new FieldDescriptor("msg", (byte) 11, (short) 2);
	public static final FieldDescriptor VERSION_FIELD = new FieldDescriptor("version", (byte) 11, (short) 3);
	public static final FieldDescriptor DATA_FIELD = new FieldDescriptor("data", (byte) 12, (short) 10);
	private String status;
	private String msg;
	private String version;
	private UpdateSettings data;

	/**
	 * data starts non-null, so a fresh instance reports hasData() and write emits the data field
	 * even if nothing was read.
	 */
	public ApiResponse2() {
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
	 * Any object that is not an ApiResponse2, including null, is unequal.
	 */
	public boolean equals(Object o) {
		if (o == null || !(o instanceof ApiResponse2)) {
			return false;
		}
		return isEqualTo((ApiResponse2) o);
	}

	/**
	 * A field matches when it is unset on both sides, or set on both sides and equal. data is
	 * compared with its own isEqualTo.
	 */
	public boolean isEqualTo(ApiResponse2 other) {
		if (other == null) {
			return false;
		}
		boolean thisHas = hasStatus();
		boolean otherHas = other.hasStatus();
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
	 * The same value for every instance, so equal objects always share a hash whatever fields are
	 * set.
	 */
	public int hashCode() {
		return 0;
	}

	@Override
	public void read(Protocol _tempTrans) throws ProtocolException {
		_tempTrans.readStructBegin();

		while (true) {
			FieldDescriptor field = _tempTrans.readFieldBegin();

			// A field type of 0 ends the field list.
			if (field.type == 0) {
				break;
			}
			// An id that arrives with an unexpected type is skipped like an unknown id, so the
			// stream stays aligned for the next field.
			switch (field.id) {
				case 1:
					if (field.type == 11) {
						this.status = _tempTrans.readString();
					} else {
						ProtocolUtil.skip(_tempTrans, field.type);
					}
					break;
				case 2:
					if (field.type == 11) {
						this.msg = _tempTrans.readString();
					} else {
						ProtocolUtil.skip(_tempTrans, field.type);
					}
					break;
				case 3:
					if (field.type == 11) {
						this.version = _tempTrans.readString();
					} else {
						ProtocolUtil.skip(_tempTrans, field.type);
					}
					break;
				case 10:
					if (field.type == 12) {
						// A new UpdateSettings is created for each data field read, so the value
						// built in the constructor is replaced.
						this.data = new UpdateSettings();
						this.data.read(_tempTrans);
					} else {
						ProtocolUtil.skip(_tempTrans, field.type);
					}
					break;

				default:
					ProtocolUtil.skip(_tempTrans, field.type);
					break;
			}
			_tempTrans.readFieldEnd();
		}
		_tempTrans.readStructEnd();
		clear();
	}

	@Override
	public void write(Protocol protocol) throws ProtocolException {
		clear();
		protocol.writeStructBegin(STRUCT_DESC);
		// Null fields are left out entirely, so a reader sees them as absent.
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
	public void readJson(JSONObject paramJSONObject)
			throws ProtocolException {
		clear();
		try {
			if (paramJSONObject.has(STATUS_FIELD.getName())) {
				String str2 = paramJSONObject.optString(STATUS_FIELD.getName());
				this.status = str2;
			}
			if (paramJSONObject.has(MSG_FIELD.getName())) {
				String str2 = paramJSONObject.optString(MSG_FIELD.getName());
				this.msg = str2;
			}
			if (paramJSONObject.has(VERSION_FIELD.getName())) {
				String str2 = paramJSONObject.optString(VERSION_FIELD.getName());
				this.version = str2;
			}
			if (paramJSONObject.has(DATA_FIELD.getName())) {
				JSONObject localJSONObject = paramJSONObject.optJSONObject(DATA_FIELD.getName());
				this.data = new UpdateSettings();
				this.data.readJson(localJSONObject);
			}
		} catch (Exception localException) {
			// Any JSON failure is wrapped so callers handle only ProtocolException.
			throw new ProtocolException(localException);
		}
	}

	@Override
	public void writeJson(JSONObject paramJSONObject) throws ProtocolException {
		clear();
		try {
			if (this.status != null) {
				paramJSONObject.put(STATUS_FIELD.getName(), this.status);
			}
			if (this.msg != null) {
				paramJSONObject.put(MSG_FIELD.getName(), this.msg);
			}
			if (this.version != null) {
				paramJSONObject.put(VERSION_FIELD.getName(), this.version);
			}
			if (this.data != null) {
				// data is written as a nested JSON object under its own key.
				JSONObject localJSONObject = new JSONObject();
				this.data.writeJson(localJSONObject);
				paramJSONObject.put(DATA_FIELD.getName(), localJSONObject);
			}
		} catch (Exception localException) {
			throw new ProtocolException(localException);
		}
	}

}

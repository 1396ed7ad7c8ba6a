/*
 * Holds the swipe display configuration and converts it between a Thrift-style field stream and
 * JSON. Binary reads and JSON reads both merge into the current object: only fields present in the
 * input change, and the rest keep their defaults or earlier values. Both writers always emit the
 * six primitive fields, and emit configUrl, pubid, configAssetName and showOnExcludeApps only when
 * they are non-null. Setters and readers mark a flag for each primitive field, but equality and
 * writing look only at values, and within the class only the copy constructor reads the flags.
 */
package cover;

import java.util.Enumeration;
import java.util.Vector;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Settings record that reads and writes both a tagged binary form through TProtocol and JSON.
 * Primitive fields record presence in setFlags, while the strings and the list use null for
 * absent.
 */
public class SwipeSettings implements StructBase {
    /**
     * Slot order: 0 enable, 1 useFloating, 2 useCorner, 3 cornerPosition, 4 cornerScale, 5
     * showOnType; the array length must match the number of primitive fields.
     */
    private boolean[] setFlags = new boolean[6];
    private String configUrl;
    private String pubid;
    private String configAssetName;
    private boolean enable = true;
    private boolean useFloating = false;
    private boolean useCorner = true;
    /**
     * 3 equals CornerPosition BOTTOM_LEFT | BOTTOM_RIGHT, the same value SwipeSdk returns before
     * init.
     */
    private int cornerPosition = 3;
    private double cornerScale = 1D;
    private int showOnType = 2;
    /**
     * Raw Vector whose elements are treated as String; the copy constructor and both writers cast
     * each element and throw ClassCastException on anything else.
     */
    private Vector showOnExcludeApps;

    /**
     * The binary form identifies fields by these numeric ids and the JSON form by the name
     * strings, so changing either one stops data written earlier from being read back into the
     * right field.
     */
    private static final TStruct STRUCT_DESC = new TStruct(
            "");
    public static final TField CONFIG_URL_DESC = new TField(
            "configUrl", TType.STRING, (short) 1);
    public static final TField PUBID_DESC = new TField(
            "pubid", TType.STRING, (short) 2);
    public static final TField CONFIG_ASSET_NAME_DESC = new TField(
            "configAssetName", TType.STRING, (short) 10);
    public static final TField ENABLE_DESC = new TField(
            "enable", TType.BOOL, (short) 20);
    public static final TField USE_FLOATING_DESC = new TField(
            "useFloating", TType.BOOL, (short) 21);
    public static final TField USE_CORNER_DESC = new TField(
            "useCorner", TType.BOOL, (short) 22);
    public static final TField CORNER_POSITION_DESC = new TField(
            "cornerPosition", TType.I32, (short) 23);
    public static final TField CORNER_SCALE_DESC = new TField(
            "cornerScale", TType.DOUBLE, (short) 24);
    public static final TField SHOW_ON_TYPE_DESC = new TField(
            "showOnType", TType.I32, (short) 30);
    public static final TField SHOW_ON_EXCLUDE_APPS_DESC = new TField(
            "showOnExcludeApps", TType.LIST, (short) 31);

    /**
     * Only configAssetName gets a non-null starting value, "swipe"; configUrl, pubid and
     * showOnExcludeApps start null, so both writers leave them out.
     */
    public SwipeSettings() {
        super();
        configAssetName = "swipe";
    }

    /**
     * Does not chain to the no-arg constructor, so configAssetName stays null when other's is null
     * and absence is copied exactly.
     */
    public SwipeSettings(SwipeSettings other) {
        System.arraycopy(other.setFlags, 0, this.setFlags, 0,
                other.setFlags.length);
        if (other.hasConfigUrl()) {
            this.configUrl = other.configUrl;
        }
        if (other.hasPubid()) {
            this.pubid = other.pubid;
        }
        if (other.hasConfigAssetName()) {
            this.configAssetName = other.configAssetName;
        }
        // Primitives are copied even when their flags are false, so the copy holds the same values
        // and the same flags as other.
        this.enable = other.enable;
        this.useFloating = other.useFloating;
        this.useCorner = other.useCorner;
        this.cornerPosition = other.cornerPosition;
        this.cornerScale = other.cornerScale;
        this.showOnType = other.showOnType;
        // Builds a new Vector element by element, so the copy and the original never share the
        // list.
        if (other.hasShowOnExcludeApps()) {
            Vector vecshowOnExcludeApps = new Vector();
            Enumeration eshowOnExcludeApps = other.showOnExcludeApps.elements();
            while (eshowOnExcludeApps.hasMoreElements()) {
                vecshowOnExcludeApps.addElement((String) eshowOnExcludeApps.nextElement());
            }
            this.showOnExcludeApps = vecshowOnExcludeApps;
        }
    }

    public String getConfigUrl() {
        return this.configUrl;
    }

    /**
     * Setting null makes the field absent: hasConfigUrl turns false, and write and writeJson skip
     * it.
     */
    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }

    /**
     * Presence depends only on null; an empty string still counts as present and is written.
     */
    public boolean hasConfigUrl() {
        return this.configUrl != null;
    }

    public String getPubid() {
        return this.pubid;
    }

    public void setPubid(String pubid) {
        this.pubid = pubid;
    }

    public boolean hasPubid() {
        return this.pubid != null;
    }

    public String getConfigAssetName() {
        return configAssetName;
    }

    public void setConfigAssetName(String name) {
        configAssetName = name;
    }

    public boolean hasConfigAssetName() {
        return this.configAssetName != null;
    }

    public boolean isEnable() {
        return this.enable;
    }

    /**
     * The value changes and slot 0 of setFlags is marked, just as read and readJson do for this
     * field.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
        markEnableSet(true);
    }

    /**
     * Changes only the flag, never the value; passing false clears the mark while enable keeps its
     * value.
     */
    public void markEnableSet(boolean set) {
        this.setFlags[0] = set;
    }

    public boolean isUseFloating() {
        return this.useFloating;
    }

    public void setUseFloating(boolean useFloating) {
        this.useFloating = useFloating;
        markUseFloatingSet(true);
    }

    public void markUseFloatingSet(boolean set) {
        this.setFlags[1] = set;
    }

    public boolean isUseCorner() {
        return this.useCorner;
    }

    public void setUseCorner(boolean useCorner) {
        this.useCorner = useCorner;
        markUseCornerSet(true);
    }

    public void markUseCornerSet(boolean set) {
        this.setFlags[2] = set;
    }

    public int getCornerPosition() {
        return this.cornerPosition;
    }

    /**
     * Takes any int; callers combine CornerPosition values, for example 1 for bottom-left only or
     * 3 for both.
     */
    public void setCornerPosition(int cornerPosition) {
        this.cornerPosition = cornerPosition;
        markCornerPositionSet(true);
    }

    public void markCornerPositionSet(boolean set) {
        this.setFlags[3] = set;
    }

    public double getCornerScale() {
        return this.cornerScale;
    }

    /**
     * Stores any value, including values outside 0.5 to 1.2 and NaN; clamping happens only in
     * SwipeSdk.setCornerScale.
     */
    public void setCornerScale(double scale) {
        this.cornerScale = scale;
        markCornerScaleSet(true);
    }

    public void markCornerScaleSet(boolean set) {
        this.setFlags[4] = set;
    }

    public int getShowOnType() {
        return this.showOnType;
    }

    public void setShowOnType(int showOnType) {
        this.showOnType = showOnType;
        markShowOnTypeSet(true);
    }

    public void markShowOnTypeSet(boolean set) {
        this.setFlags[5] = set;
    }

    public Vector getShowOnExcludeApps() {
        return this.showOnExcludeApps;
    }

    /**
     * Stores the caller's Vector itself with no copy, so later edits to it show up in this record
     * and in what gets written.
     */
    public void setShowOnExcludeApps(Vector showOnExcludeApps) {
        this.showOnExcludeApps = showOnExcludeApps;
    }

    public boolean hasShowOnExcludeApps() {
        return this.showOnExcludeApps != null;
    }

    /**
     * Returns false for null and for any other type, and otherwise compares field by field through
     * isEqualTo.
     */
    @Override
    public boolean equals(Object that) {
        return that == null ? false
                : that instanceof SwipeSettings ? isEqualTo((SwipeSettings) that)
                : false;
    }

    /**
     * Strings and the list match when both are null, or both are non-null and equal. Primitives
     * compare with ==, so two records whose cornerScale is NaN compare unequal. setFlags is not
     * compared, so a default value equals the same value set explicitly.
     */
    public boolean isEqualTo(SwipeSettings that) {
        if (that == null) {
            return false;
        }
        boolean flhasConfigUrl = hasConfigUrl();
        boolean flthathasConfigUrl = that.hasConfigUrl();
        if (!((!flhasConfigUrl && !flthathasConfigUrl)
                || (flhasConfigUrl
                && flthathasConfigUrl && this.configUrl
                .equals(that.configUrl)))) {
            return false;
        }
        boolean flhasPubid = hasPubid();
        boolean flthathasPubid = that.hasPubid();
        if (!((!flhasPubid && !flthathasPubid)
                || (flhasPubid && flthathasPubid && this.pubid
                .equals(that.pubid)))) {
            return false;
        }
        boolean flhasConfigAssetName = hasConfigAssetName();
        boolean flthathasConfigAssetName = that.hasConfigAssetName();
        if (!((!flhasConfigAssetName && !flthathasConfigAssetName)
                || (flhasConfigAssetName
                && flthathasConfigAssetName && this.configAssetName
                .equals(that.configAssetName)))) {
            return false;
        }
        boolean flenable = this.enable;
        boolean flthatenable = that.enable;
        if (!((flenable == flthatenable))) {
            return false;
        }
        boolean flusefloating = this.useFloating;
        boolean flthatusefloating = that.useFloating;
        if (!((flusefloating == flthatusefloating))) {
            return false;
        }
        boolean flusecorner = this.useCorner;
        boolean flthatusecorner = that.useCorner;
        if (!((flusecorner == flthatusecorner))) {
            return false;
        }
        int flcornerPosition = this.cornerPosition;
        int flthatcornerPosition = that.cornerPosition;
        if (!((flcornerPosition == flthatcornerPosition))) {
            return false;
        }
        double flcornerScale = this.cornerScale;
        double flthatcornerScale = that.cornerScale;
        if (!((flcornerScale == flthatcornerScale))) {
            return false;
        }
        int flshowOnType = this.showOnType;
        int flthatshowOnType = that.showOnType;
        if (!((flshowOnType == flthatshowOnType))) {
            return false;
        }
        boolean flhasShowOnExcludeApps = hasShowOnExcludeApps();
        boolean flthathasShowOnExcludeApps = that.hasShowOnExcludeApps();
        // Vector.equals compares elements in order, so ["a","b"] and ["b","a"] differ.
        if (!((!flhasShowOnExcludeApps && !flthathasShowOnExcludeApps)
                || (flhasShowOnExcludeApps
                && flthathasShowOnExcludeApps && this.showOnExcludeApps
                .equals(that.showOnExcludeApps)))) {
            return false;
        }
        return true;
    }

    /**
     * A constant hash stays consistent with isEqualTo for every pair of records.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Reads fields until the STOP marker, in whatever order the stream gives them. An unknown id,
     * or a known id with an unexpected type, is skipped with TProtocolUtil.skip, so input with
     * extra or retyped fields still loads. Fields the stream does not contain keep their current
     * values.
     */
    @Override
    public void read(TProtocol protocol) throws TException {
        TField field;
        protocol.readStructBegin();
        while (true) {
            field = protocol.readFieldBegin();
            // STOP ends the loop before readFieldEnd, matching writeFieldStop in write.
            if (field.type == TType.STOP) {
                break;
            }
            // The ids match the descriptors above: 1, 2 and 10 are strings, 20 to 22 booleans, 23
            // and 30 ints, 24 a double and 31 a string list.
            switch (field.id) {
                case 1:
                    switch (field.type) {
                        case TType.STRING:
                            // A string field becomes present only by being non-null; no flag is
                            // set for it.
                            this.configUrl = protocol.readString();
                            break;
                        default: {
                            TProtocolUtil.skip(protocol, field.type);
                        }
                        break;
                    }
                    break;
                case 2:
                    switch (field.type) {
                        case TType.STRING:
                            this.pubid = protocol.readString();
                            break;
                        default: {
                            TProtocolUtil.skip(protocol, field.type);
                        }
                        break;
                    }
                    break;
                case 10:
                    switch (field.type) {
                        case TType.STRING:
                            this.configAssetName = protocol.readString();
                            break;
                        default: {
                            TProtocolUtil.skip(protocol, field.type);
                        }
                        break;
                    }
                    break;
                case 20:
                    switch (field.type) {
                        case TType.BOOL:
                            // Sets the value and its presence flag together, as setEnable does.
                            this.enable = protocol.readBool();
                            markEnableSet(true);
                            break;
                        default: {
                            TProtocolUtil.skip(protocol, field.type);
                        }
                        break;
                    }
                    break;
                case 21:
                    switch (field.type) {
                        case TType.BOOL:
                            this.useFloating = protocol.readBool();
                            markUseFloatingSet(true);
                            break;
                        default: {
                            TProtocolUtil.skip(protocol, field.type);
                        }
                        break;
                    }
                    break;
                case 22:
                    switch (field.type) {
                        case TType.BOOL:
                            this.useCorner = protocol.readBool();
                            markUseCornerSet(true);
                            break;
                        default: {
                            TProtocolUtil.skip(protocol, field.type);
                        }
                        break;
                    }
                    break;
                case 23:
                    switch (field.type) {
                        case TType.I32:
                            this.cornerPosition = protocol.readI32();
                            markCornerPositionSet(true);
                            break;
                        default: {
                            TProtocolUtil.skip(protocol, field.type);
                        }
                        break;
                    }
                    break;
                case 24:
                    switch (field.type) {
                        case TType.DOUBLE:
                            // No range check here: a scale outside SwipeSdk's 0.5 to 1.2 clamp is
                            // kept as read.
                            this.cornerScale = protocol.readDouble();
                            markCornerScaleSet(true);
                            break;
                        default: {
                            TProtocolUtil.skip(protocol, field.type);
                        }
                        break;
                    }
                    break;
                case 30:
                    switch (field.type) {
                        case TType.I32:
                            this.showOnType = protocol.readI32();
                            markShowOnTypeSet(true);
                            break;
                        default: {
                            TProtocolUtil.skip(protocol, field.type);
                        }
                        break;
                    }
                    break;
                case 31:
                    switch (field.type) {
                        case TType.LIST:
                            // The list header's size drives the loop; size 2, for example, reads
                            // two strings and then readListEnd. The result replaces any earlier
                            // list instead of being appended to it.
                            TList list = protocol.readListBegin();
                            // Sized to the declared count; a negative count makes this constructor
                            // throw IllegalArgumentException.
                            Vector apps = new Vector(
                                    list.size);
                            for (int i = 0; i < list.size; i++) {
                                String element = protocol.readString();
                                apps.addElement(element);
                            }
                            protocol.readListEnd();
                            this.showOnExcludeApps = apps;
                            break;
                        default: {
                            TProtocolUtil.skip(protocol, field.type);
                        }
                        break;
                    }
                    break;
                // Ids this class does not define are skipped, whatever their type.
                default: {
                    TProtocolUtil.skip(protocol, field.type);
                }
                break;
            }
            // Called for every field, including skipped ones, so each readFieldBegin is paired
            // with a readFieldEnd.
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
        validate();
    }

    /**
     * Fields go out in ascending id order. The six primitives are always written, even when never
     * set, so a reader of this output always sees them.
     */
    @Override
    public void write(TProtocol protocol) throws TException {
        validate();

        protocol.writeStructBegin(STRUCT_DESC);

        // A null string is left out instead of being written as empty, so a reader keeps its own
        // value for that field.
        if (this.configUrl != null) {
            protocol.writeFieldBegin(CONFIG_URL_DESC);
            protocol.writeString(this.configUrl);
            protocol.writeFieldEnd();
        }
        if (this.pubid != null) {
            protocol.writeFieldBegin(PUBID_DESC);
            protocol.writeString(this.pubid);
            protocol.writeFieldEnd();
        }
        // Present unless it was set to null or copied from a record where it was null, since the
        // constructor sets "swipe".
        if (this.configAssetName != null) {
            protocol.writeFieldBegin(CONFIG_ASSET_NAME_DESC);
            protocol.writeString(this.configAssetName);
            protocol.writeFieldEnd();
        }
        // enable, useFloating and useCorner are written even when their flags are false, so the
        // defaults true, false and true reach the reader.
        protocol.writeFieldBegin(ENABLE_DESC);
        protocol.writeBool(this.enable);
        protocol.writeFieldEnd();
        protocol.writeFieldBegin(USE_FLOATING_DESC);
        protocol.writeBool(this.useFloating);
        protocol.writeFieldEnd();
        protocol.writeFieldBegin(USE_CORNER_DESC);
        protocol.writeBool(this.useCorner);
        protocol.writeFieldEnd();
        protocol.writeFieldBegin(CORNER_POSITION_DESC);
        protocol.writeI32(this.cornerPosition);
        protocol.writeFieldEnd();
        protocol.writeFieldBegin(CORNER_SCALE_DESC);
        protocol.writeDouble(this.cornerScale);
        protocol.writeFieldEnd();
        protocol.writeFieldBegin(SHOW_ON_TYPE_DESC);
        protocol.writeI32(this.showOnType);
        protocol.writeFieldEnd();
        if (this.showOnExcludeApps != null) {
            protocol.writeFieldBegin(SHOW_ON_EXCLUDE_APPS_DESC);
            // The header records STRING as the element type and the current size, which must match
            // the number of strings that follow.
            protocol.writeListBegin(new TList(
                    TType.STRING, this.showOnExcludeApps.size()));

            Enumeration enumerShowOnExcludeApps = this.showOnExcludeApps
                    .elements();
            while (enumerShowOnExcludeApps.hasMoreElements()) {
                String eleshowOnExcludeApps = (String) enumerShowOnExcludeApps
                        .nextElement();
                protocol.writeString(eleshowOnExcludeApps);
            }
            protocol.writeListEnd();
            protocol.writeFieldEnd();
        }
        // The STOP marker is what ends the loop in read; without it a reader would run past the
        // struct.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    public void validate() {
    }

    /**
     * Absent keys leave fields unchanged. A value of the wrong type gives the opt default (false,
     * 0, or NaN for cornerScale) instead of failing. A showOnExcludeApps value that is not an
     * array fails on length() and surfaces as TException.
     */
    @Override
    public void readJson(JSONObject json) throws TException {
        validate();
        try {
            // has() is checked first so that a missing key leaves the field alone instead of
            // taking the opt default; optString turns a non-string value into its text, so 42
            // becomes "42".
            if (json.has(CONFIG_URL_DESC.name)) {
                this.configUrl = json.optString(CONFIG_URL_DESC.name);
            }
            if (json.has(PUBID_DESC.name)) {
                this.pubid = json.optString(PUBID_DESC.name);
            }
            if (json.has(CONFIG_ASSET_NAME_DESC.name)) {
                this.configAssetName = json.optString(CONFIG_ASSET_NAME_DESC.name);
            }
            if (json.has(ENABLE_DESC.name)) {
                this.enable = json.optBoolean(ENABLE_DESC.name);
                markEnableSet(true);
            }
            if (json.has(USE_FLOATING_DESC.name)) {
                this.useFloating = json.optBoolean(USE_FLOATING_DESC.name);
                markUseFloatingSet(true);
            }
            if (json.has(USE_CORNER_DESC.name)) {
                this.useCorner = json.optBoolean(USE_CORNER_DESC.name);
                markUseCornerSet(true);
            }
            // optInt also accepts numeric strings and truncates doubles: "3" and 3.9 both give 3.
            if (json.has(CORNER_POSITION_DESC.name)) {
                this.cornerPosition = json.optInt(CORNER_POSITION_DESC.name);
                markCornerPositionSet(true);
            }
            if (json.has(CORNER_SCALE_DESC.name)) {
                this.cornerScale = json.optDouble(CORNER_SCALE_DESC.name);
                markCornerScaleSet(true);
            }
            if (json.has(SHOW_ON_TYPE_DESC.name)) {
                this.showOnType = json.optInt(SHOW_ON_TYPE_DESC.name);
                markShowOnTypeSet(true);
            }
            // The new Vector replaces any earlier list; each element goes through optString, so
            // [1, "a"] is stored as "1" and "a".
            if (json.has(SHOW_ON_EXCLUDE_APPS_DESC.name)) {
                JSONArray jshowOnExcludeApps = json
                        .optJSONArray(SHOW_ON_EXCLUDE_APPS_DESC.name);
                Vector lishowOnExcludeApps = new Vector(
                        jshowOnExcludeApps.length());
                for (int i = 0; i < jshowOnExcludeApps.length(); i++) {
                    String element = jshowOnExcludeApps.optString(i);
                    lishowOnExcludeApps.addElement(element);
                }
                this.showOnExcludeApps = lishowOnExcludeApps;
            }
        } catch (Exception ex) {
            // Fields assigned before the failing key keep their new values, so a failure can leave
            // the record partly updated.
            throw new TException(ex);
        }
    }

    /**
     * Omits the same fields as write(). JSONObject.put rejects a NaN or infinite cornerScale, and
     * that comes back as TException.
     */
    @Override
    public void writeJson(JSONObject json) throws TException {
        validate();
        try {
            if (this.configUrl != null) {
                json.put(CONFIG_URL_DESC.name, this.configUrl);
            }
            if (this.pubid != null) {
                json.put(PUBID_DESC.name, this.pubid);
            }
            if (this.configAssetName != null) {
                json.put(CONFIG_ASSET_NAME_DESC.name, this.configAssetName);
            }
            // Primitive fields are always put, so the JSON output always carries all six of their
            // keys, even for unset values.
            json.put(ENABLE_DESC.name, this.enable);
            json.put(USE_FLOATING_DESC.name, this.useFloating);
            json.put(USE_CORNER_DESC.name, this.useCorner);
            json.put(CORNER_POSITION_DESC.name, this.cornerPosition);
            json.put(CORNER_SCALE_DESC.name, this.cornerScale);
            json.put(SHOW_ON_TYPE_DESC.name, this.showOnType);
            // Elements are put in Vector order, so a round trip through readJson keeps the order.
            if (this.showOnExcludeApps != null) {
                JSONArray jshowOnExcludeApps = new JSONArray();
                Enumeration enumerShowOnExcludeApps = this.showOnExcludeApps
                        .elements();
                while (enumerShowOnExcludeApps.hasMoreElements()) {
                    String eleshowOnExcludeApps = (String) enumerShowOnExcludeApps
                            .nextElement();
                    jshowOnExcludeApps.put(eleshowOnExcludeApps);
                }
                json.put(SHOW_ON_EXCLUDE_APPS_DESC.name, jshowOnExcludeApps);
            }
        } catch (Exception ex) {
            throw new TException(ex);
        }
    }
}

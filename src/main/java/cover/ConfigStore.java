package cover;

import android.content.Context;
import android.util.Base64;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.transport.TMemoryInputTransport;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Stores structs: binary (Thrift binary protocol) for intent extras, Base64 of it in
 * SharedPreferences, JSON for assets and logs.
 */
public class ConfigStore {
    private static final NamedLogger log = LoggerFactory.getLogger(ConfigStore.class.getSimpleName());

    public static byte[] toBytes(StructBase struct) throws TException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // TIOStreamTransport writes straight into out, so the bytes are complete without a flush.
        struct.write(new TBinaryProtocol(new TIOStreamTransport(out)));
        return out.toByteArray();
    }

    /**
     * Null for null or undecodable data.
     */
    public static <T extends StructBase> T fromBytes(byte[] data, Class<T> cls) {
        if (data == null) {
            return null;
        }
        try {
            // cls needs a public no-argument constructor; otherwise newInstance fails and null is
            // returned.
            final T struct = cls.newInstance();
            struct.read(new TBinaryProtocol(new TMemoryInputTransport(data)));
            return struct;
        } catch (Exception e) {
            log.error("fromBytes: ", e);
            return null;
        }
    }

    /**
     * Null when nothing is stored under key or it does not decode.
     */
    public static <T extends StructBase> T load(Context context, String prefsName, String key, Class<T> cls) {
        try {
            final String value = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null);
            // NO_WRAP matches save; a stored value that is not Base64 ends in the catch and gives
            // null.
            return value != null ? fromBytes(Base64.decode(value, Base64.NO_WRAP), cls) : null;
        } catch (Exception e) {
            log.error("load: ", e);
            return null;
        }
    }

    public static void save(Context context, String prefsName, String key, StructBase struct) {
        try {
            // apply writes to disk in the background, so failures there are not caught here.
            context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
                    .putString(key, Base64.encodeToString(toBytes(struct), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            log.error("save: ", e);
        }
    }

    /**
     * Reads assets/assetName as JSON; null when it is missing or bad.
     */
    public static <T extends StructBase> T loadAsset(Context context, String assetName, Class<T> cls, NamedLogger logger) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            final T struct = cls.newInstance();
            // The asset's bytes are decoded as UTF-8 before parsing.
            struct.readJson(new JSONObject(out.toString("utf-8")));
            return struct;
        } catch (Exception e) {
            logger.error("loadAsset " + assetName + ": ", e);
            return null;
        } finally {
            // The stream is closed whether reading succeeded or not.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static String toJson(StructBase struct) {
        if (struct == null) {
            // Returns the text "null" rather than null, so the result can go straight into a log
            // line.
            return "null";
        }
        try {
            final JSONObject json = new JSONObject();
            struct.writeJson(json);
            return json.toString();
        } catch (Exception e) {
            // A failure returns the exception's text instead of throwing.
            return String.valueOf(e);
        }
    }
}

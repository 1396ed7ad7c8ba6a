package cover;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the config servers' replies. The body is Base64 text of a 16-byte IV followed by the
 * AES/CBC/PKCS5Padding ciphertext; the AES key is the SHA-256 of the key string (UTF-8).
 */
public class CipherUtils {

    /**
     * Returns the plain bytes, or null when data is not valid Base64 or does not decrypt with key.
     */
    public static byte[] decrypt(byte[] data, String key) {
        try {
            byte[] raw = Base64.decode(data, Base64.DEFAULT);
            byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes("utf-8"));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The first 16 bytes are the IV; SHA-256 yields a 32-byte key, so this is AES-256.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(raw, 0, 16));
            // Decoded data shorter than 16 bytes fails here and, like a wrong key or bad padding,
            // gives null.
            return cipher.doFinal(raw, 16, raw.length - 16);
        } catch (Exception e) {
            return null;
        }
    }
}

package cover;

import com.mopub.mobileads.MoPubErrorCode;

/**
 * Readable names of MoPub's load errors.
 */
public class MoPubErrorUtils {

    public static String getMessage(MoPubErrorCode code) {
        // A null code gives "UNSPECIFIED" rather than throwing.
        return code != null ? code.toString() : "UNSPECIFIED";
    }
}

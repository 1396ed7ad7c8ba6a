/*
 * Maps numeric error codes to fixed names for failure reports; ApplovinBannerAd passes its load
 * error codes here.
 */
package cover;

public class ErrorNames {
    /**
     * Each listed code gives one constant; for example -5101 gives MEDIATION_ADAPTER_TIMEOUT and
     * 204 gives NO_FILL. errorName starts as null, but every path assigns it, so the method never
     * returns null.
     */
    public static String getErrorName(int errorCode) {
        String errorName = null;
        switch (errorCode) {
            case 204:
                errorName = "NO_FILL";
                break;
            case -1:
                errorName = "UNSPECIFIED_ERROR";
                break;
            case -500:
                errorName = "INCENTIVIZED_SERVER_TIMEOUT";
                break;
            case -400:
                errorName = "INCENTIVIZED_UNKNOWN_SERVER_ERROR";
                break;
            case -300:
                errorName = "INCENTIVIZED_NO_AD_PRELOADED";
                break;
            case -6:
                errorName = "UNABLE_TO_RENDER_AD";
                break;
            case -800:
                errorName = "INVALID_RESPONSE";
                break;
            case -900:
                errorName = "INVALID_URL";
                break;
            case -102:
                errorName = "FETCH_AD_TIMEOUT";
                break;
            case -103:
                errorName = "NO_NETWORK";
                break;
            case -700:
                errorName = "UNABLE_TO_PREPARE_NATIVE_AD";
                break;
            case -702:
                errorName = "NATIVE_AD_IMPRESSION_ALREADY_TRACKED";
                break;
            case -600:
                errorName = "INCENTIVIZED_USER_CLOSED_VIDEO";
                break;
            case -200:
                errorName = "UNABLE_TO_PRECACHE_RESOURCES";
                break;
            case -201:
                errorName = "UNABLE_TO_PRECACHE_IMAGE_RESOURCES";
                break;
            case -202:
                errorName = "UNABLE_TO_PRECACHE_VIDEO_RESOURCES";
                break;
            case -5001:
                errorName = "MEDIATION_ADAPTER_LOAD_FAILED";
                break;
            case -5002:
                errorName = "MEDIATION_ADAPTER_LOAD_FAILED_ON_RENDER";
                break;
            case -5003:
                errorName = "MEDIATION_ADAPTER_RENDER_NOT_READY_AD";
                break;
            case -5101:
                errorName = "MEDIATION_ADAPTER_TIMEOUT";
                break;
            case -5102:
                errorName = "MEDIATION_ADAPTER_IMMEDIATE_TIMEOUT";
                break;
            case -5103:
                errorName = "MEDIATION_ADAPTER_DISABLED";
                break;
            case -5104:
                errorName = "MEDIATION_ADAPTER_READY_AD";
                break;
            // Any code not listed, positive or negative, ends here; for example 200 gives UNKNOWN.
            default:
                errorName = "UNKNOWN";
        }
        return errorName;
    }
}

package cover;

/**
 * The feedback server's answer {"code": n}; code 0 means accepted.
 */
public class FeedbackResult {
    /**
     * Set by Gson. An answer without "code" leaves 0, which reads as accepted.
     */
    private int code;

    public int getCode() {
        return code;
    }
}

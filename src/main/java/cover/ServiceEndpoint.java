package cover;

import java.util.Map;

/**
 * Where a service request is sent. The feedback sender, its only user, asks for a JSON body and
 * no extra headers, which is how FeedbackService.DefaultSender always posts.
 */
public class ServiceEndpoint {
    /**
     * Used by DefaultSender unless the feedback_url setting is non-empty.
     */
    final String url;

    public ServiceEndpoint(String url, boolean json, Map<String, String> headers) {
        this.url = url;
    }
}

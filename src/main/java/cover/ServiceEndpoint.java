package cover;

import java.util.Map;

/**
 * Where and how a service request is sent: the URL, whether the body is JSON (else a form) and
 * extra request headers (may be null).
 */
public class ServiceEndpoint {
    final String url;
    final boolean json;
    final Map<String, String> headers;

    public ServiceEndpoint(String url, boolean json, Map<String, String> headers) {
        this.url = url;
        this.json = json;
        this.headers = headers;
    }
}

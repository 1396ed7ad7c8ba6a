package cover;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Synchronous HTTP GET for callers already off the main thread (the swipe config sync).
 */
public class HttpUtils {

    /**
     * Connecting and reading each time out after 30 seconds with an IOException.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * GETs url with the given request headers (may be null; see AppInfoUtils.httpOptions) and
     * returns the body, or null when the answer is not HTTP 2xx. Network errors throw.
     */
    public static String fetch(String url, Map<String, String> headers) throws IOException {
        Request.Builder builder = new Request.Builder().url(url).get();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header() replaces any earlier value for the same name, so one value per name is
                // sent.
                builder.header(header.getKey(), header.getValue());
            }
        }
        // try-with-resources closes the response, freeing the connection, on the early null return
        // as well.
        try (Response response = client.newCall(builder.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().string();
        }
    }
}

package cover;

import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The feedback service: a FeedbackInfo is posted and the server answers a FeedbackResult.
 */
public class FeedbackService {

    /**
     * May block. DefaultSender throws IOException on network errors and on non-2xx answers.
     */
    public interface Sender {
        FeedbackResult send(FeedbackInfo info) throws IOException;
    }

    /**
     * Posts synchronously over HTTP (call it off the main thread). The body is the FeedbackInfo as
     * JSON with snake_case keys; the answer is JSON {"code": n}. The setting feedback_url
     * (cover.AppSettings), when set, takes the place of the endpoint's URL, so runs and tests reach
     * the feedback server on this machine.
     */
    public static class DefaultSender implements Sender {
        private static final Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        /**
         * One client for every sender, so its connection pool and threads are shared.
         */
        private static final OkHttpClient client = new OkHttpClient();

        private final ServiceEndpoint endpoint;

        public DefaultSender(ServiceEndpoint endpoint) {
            this.endpoint = endpoint;
        }

        @Override
        public FeedbackResult send(FeedbackInfo info) throws IOException {
            String setting = AppSettings.get(AppContext.getContext(), "feedback_url");
            // A null or empty setting falls back to the endpoint's own URL.
            String url = TextUtils.isEmpty(setting) ? endpoint.url : setting;

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(info));
            try (Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
                if (!response.isSuccessful()) {
                    // For example, an HTTP 500 answer throws with the message "code=500".
                    throw new IOException("code=" + response.code());
                }
                // Gson returns null for an empty body, so callers may get null back.
                return gson.fromJson(response.body().string(), FeedbackResult.class);
            }
        }
    }
}

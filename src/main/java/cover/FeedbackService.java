package cover;

import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The feedback service: a FeedbackInfo is posted and the server answers a FeedbackResult.
 */
public class FeedbackService {

    public interface Sender {
        FeedbackResult send(FeedbackInfo info) throws IOException;
    }

    /**
     * Posts synchronously over HTTP (call it off the main thread). The body is the FeedbackInfo as
     * JSON with snake_case keys, or the same fields as a form when the endpoint is not JSON; the
     * answer is JSON {"code": n}. The setting feedback_url (cover.AppSettings), when set, takes the
     * place of the endpoint's URL, so runs and tests reach the feedback server on this machine.
     */
    public static class DefaultSender implements Sender {
        private static final Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        private static final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        private final ServiceEndpoint endpoint;

        public DefaultSender(ServiceEndpoint endpoint) {
            this.endpoint = endpoint;
        }

        @Override
        public FeedbackResult send(FeedbackInfo info) throws IOException {
            String setting = AppSettings.get(AppContext.getContext(), "feedback_url");
            String url = TextUtils.isEmpty(setting) ? endpoint.url : setting;

            Request.Builder builder = new Request.Builder().url(url).post(toBody(info));
            if (endpoint.headers != null) {
                for (Map.Entry<String, String> header : endpoint.headers.entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            try (Response response = client.newCall(builder.build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("code=" + response.code());
                }
                return gson.fromJson(response.body().string(), FeedbackResult.class);
            }
        }

        private RequestBody toBody(FeedbackInfo info) throws IOException {
            JsonObject fields = gson.toJsonTree(info).getAsJsonObject();
            if (endpoint.json) {
                return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), fields.toString());
            }
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(field.getKey(), "utf-8")).append('=')
                        .append(URLEncoder.encode(field.getValue().getAsString(), "utf-8"));
            }
            return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form.toString());
        }
    }
}

/*
 * Runs GET requests through one shared OkHttp client with a 60-second connect timeout and caching
 * bypassed, and reports each outcome on the main thread as a code plus text. Code 1 carries the
 * body of a 200 reply; code 0 carries a "request failure" message for network errors and for any
 * other status. The static block creates the singleton, so getInstance normally returns it
 * directly.
 */
package cover;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequester {
    private static OkHttpClient httpClient = new OkHttpClient();
    private static final MediaType mediaType = MediaType.parse("text/x-markdown; charset=utf-8");
    private Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Overwritten on every fetch, so these fields hold only the most recent request and call.
     */
    private Request request;
    private Call call;

    private static HttpRequester instance;


    static {
        httpClient = httpClient.newBuilder().connectTimeout(60, TimeUnit.SECONDS).build();
        instance = new HttpRequester();
    }

    private HttpRequester() {

    }
    public static HttpRequester getInstance() {

        if (instance == null) {
            instance = new HttpRequester();
        }
        return instance;
    }

    public void fetch(String url, final ResponseCallback callback) {
        // noCache makes OkHttp validate with the server rather than serve a stored response
        // unchecked.
        CacheControl cacheControl = new CacheControl.Builder().noCache().build();
        request = new Request.Builder().cacheControl(cacheControl).get().url(url).build();

        call = httpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(callback, e);
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                int code = res.code();
                if (code == 200) {
                    // The body is read in full on the OkHttp thread before posting; string() also
                    // closes the response.
                    notifySuccess(callback, res.body().string());
                }else {
                    // Closed here because the body is not read on this path.
                    res.close();
                    notifyFailure(callback, new Exception("code=" + code));
                }

            }
        });

    }


    private void notifyFailure(final ResponseCallback callback, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // The text uses the exception's toString: a 500 reply gives "request failure
                    // java.lang.Exception: code=500".
                    callback.onResult(0, "request failure " + e.toString());
                }
            }
        });
    }

    private void notifySuccess(final ResponseCallback callback, final String body) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && body != null) {
                    callback.onResult(1, body);
                }
            }
        });

    }


    public interface ResponseCallback {
        void onResult(int code, String result);
    }

}

/*
 * submitFeedback merges the user's FeedbackData into the app and device details from
 * buildDeviceInfo and hands them to sendFeedback, which builds a fresh sender for each request.
 * Result code 0 maps to onSuccess. Any other code goes to onFailure as its decimal string, a null
 * response as the text "null", and an exception as its message. A null callback is allowed and
 * drops the outcome.
 */
package cover;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends feedback reports on a background thread and posts the result
 * to the main thread.
 */
public class FeedbackSender {
    public static final NamedLogger log = LoggerFactory.getLogger(FeedbackSender.class.getSimpleName());

    /**
     * Cached pool: threads are created as concurrent sends need them and idle ones are reused.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FeedbackSender() {
    }

    /**
     * Only contact, content and extra come from data; a null data throws before anything is sent.
     */
    public static void submitFeedback(Context context, String baseUrl, FeedbackData data, FeedbackCallback callback) {
        FeedbackInfo deviceInfo = buildDeviceInfo(context);
        deviceInfo.setContact(data.contact);
        deviceInfo.setContent(data.content);
        deviceInfo.setExtra(data.extra);
        sendFeedback(context, baseUrl, deviceInfo, callback);
    }

    public static void sendFeedback(Context context, String baseUrl, FeedbackInfo deviceInfo, FeedbackCallback callback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Built inside the worker's try block, so any exception from creating the
                    // sender is reported through onFailure too.
                    FeedbackService.Sender sender = buildSender(baseUrl);
                    FeedbackResult response = sender.send(deviceInfo);
                    if (response != null) {
                        if (response.getCode() == 0) {
                            postSuccess(mainHandler, callback);
                        } else {
                            postFailure(mainHandler, callback, Integer.toString(response.getCode()));
                        }
                    } else {
                        postFailure(mainHandler, callback, "null");
                    }
                } catch (Exception e) {
                    log.error("feedback: ", e);
                    // The message is null for exceptions created without one.
                    postFailure(mainHandler, callback, e.getMessage());
                }
            }
        });
    }

    /**
     * Fills only the app and device fields; contact, content and extra are left for the caller to
     * set.
     */
    public static FeedbackInfo buildDeviceInfo(Context context) {
        FeedbackInfo deviceInfo = new FeedbackInfo();
        deviceInfo.setVersionCode(AppInfoUtils.getVersionCode(context));
        deviceInfo.setPackageName(context.getPackageName());
        deviceInfo.setVersionName(AppInfoUtils.getVersionName(context));
        deviceInfo.setOs("Android");
        deviceInfo.setOsVersion(Build.VERSION.RELEASE);
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setLanguage(Locale.getDefault().getLanguage());
        return deviceInfo;
    }

    private static FeedbackService.Sender buildSender(String baseUrl) {
        ServiceEndpoint endpoint = new ServiceEndpoint(baseUrl, true, null);
        return new FeedbackService.DefaultSender(endpoint);
    }

    private static void postSuccess(Handler handler, final FeedbackCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread, so a null callback makes the send fire-and-forget.
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    private static void postFailure(Handler handler, final FeedbackCallback callback, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * Immutable payload built through Builder, since the constructor is private; builder fields
     * left unset stay null.
     */
    public static class FeedbackData {
        public final String contact;
        public final String content;
        public final String extra;

        private FeedbackData(String contact, String content, String extra) {
            this.contact = contact;
            this.content = content;
            this.extra = extra;
        }

        public static class Builder {
            private String contact;
            private String content;
            private String extra;

            public Builder setContact(String contact) {
                this.contact = contact;
                return this;
            }

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public Builder setExtra(String extra) {
                this.extra = extra;
                return this;
            }

            public FeedbackData build() {
                return new FeedbackData(contact, content, extra);
            }
        }
    }

    /**
     * onSuccess must be implemented; onFailure defaults to doing nothing, so subclasses that
     * ignore failures need not override it.
     */
    public abstract static class FeedbackCallback {
        public abstract void onSuccess();

        public void onFailure(String msg) {

        }
    }

}

package com.easy.quick.swipe;

import android.app.Application;

import java.util.Map;

import cover.AppContext;
import cover.AppSettings;
import cover.ConfigLoader;
import cover.NamedLogger;
import cover.LoggerFactory;
import cover.SdkBootstrap;
import cover.SdkSettings;
import cover.SwipeSdk;

/**
 * The start of the program: hands the context to the SDK parts, starts the swipe feature with the
 * pubid and config URL from the app's settings, and fetches the call-end config.
 */
public class SwipeApplication extends Application {

    /**
     * Every analytics event from the swipe feature is only written to this logger under the tag
     * "Analytics".
     */
    private static final NamedLogger log = LoggerFactory.getLogger("Analytics");

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.setContext(this);
        SdkBootstrap.init(this);
        // The pubid is stored in SdkSettings first and then read back from there for the swipe
        // options, so both always hold the same value.
        SdkSettings.pubId = AppSettings.get(this, "pubid");
        SwipeSdk.init(this, new SwipeSdk.SwipeOptions.SwipeOptionsBuilder()
                .setPubid(SdkSettings.pubId)
                .setConfigUrl(AppSettings.get(this, "config_url"))
                .setUseImageCache(true)
                .setAnalytics(new SwipeSdk.AnalyticsListener() {
                    @Override
                    public void onEvent(String event, Map<String, Object> params) {
                        log.info("event " + event + " " + params);
                    }
                })
                .build());
        // Runs after SwipeSdk.init, so the call-end config is fetched once the SDK parts already
        // have the context.
        ConfigLoader.getInstance().fetchConfig();
    }
}

/*
 * Static entry point that is initialised once and then fronts one shared SwipeSettings record.
 * init stores the options, loads the current settings through Swipe, listens for config-update
 * broadcasts that replace that record, passes the connection options to Swipe.init and, if asked,
 * configures the global ImageLoader. Each getter returns a fixed fallback while settings is still
 * null. Each setter does nothing before init; after init it changes the record and then passes the
 * whole record to the matching Swipe method. onEvent forwards analytics events to the listener
 * from the options, if one was given.
 */
package cover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.swipe.Swipe;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SwipeSdk {
    private static Context appContext;
    private static SwipeOptions options;
    private static SwipeSettings settings;

    private final static NamedLogger logger = LoggerFactory.getLogger(SwipeSdk.class.getSimpleName());

    /**
     * Throws on a null configuration or on a second call; the options check is the only guard, so
     * init runs once per process.
     */
    public static void init(Context context, SwipeOptions configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("configuration can not be null!");
        }
        if (options != null) {
            throw new IllegalStateException("initialized!");
        }

        // The application context is kept because it sits in a static field and outlives any
        // Activity passed in.
        appContext = context.getApplicationContext();
        SwipeSdk.options = configuration;
        // Must be assigned after options: the setters treat a non-null settings as proof that
        // options is also set.
        settings = Swipe.getConfig(context);

        // 用于更新配置
        AppInfoUtils.registerReceiver(appContext, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (logger.isDebugEnabled()) {
                    logger.debug("onReceive intent:" + intent);
                }
                // The action is checked again, null-safely, so that only the config-update action
                // replaces the shared record; any other intent changes nothing.
                if ("com.google.android.gms.swipe.CONFIG_UPDATED".equals(intent != null ? intent.getAction() : null)) {
                    settings = Swipe.readConfig(intent, settings);
                }
            }
        }, new IntentFilter("com.google.android.gms.swipe.CONFIG_UPDATED"));

        // A separate record carries only the connection fields from the options; its other fields
        // keep their constructor defaults.
        SwipeSettings swipeSettings = new SwipeSettings();
        swipeSettings.setConfigUrl(configuration.configUrl);
        swipeSettings.setPubid(configuration.pubid);
        swipeSettings.setConfigAssetName(configuration.configAssetName);
        Swipe.init(context, swipeSettings, configuration.useDefaultConfig);

        if (configuration.useImageCache) {
            // Skipped when the host app has already initialised ImageLoader, so that app's
            // configuration stays in place; AppIcon still passes its own disk-only options with
            // each request.
            if (!ImageLoader.getInstance().isInited()) {
                // displayOptions is a disk-only cache with a 300 fade.
                DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300)).build();
                // Every request the loader makes, including the app-icon scheme URIs that AppIcon
                // builds, goes through the downloader from ImageLoaderSupport.
                ImageLoaderConfiguration imgLoaderConfig = new ImageLoaderConfiguration.Builder(appContext).defaultDisplayImageOptions(displayOptions).imageDownloader(ImageLoaderSupport.createDownloader(appContext)).build();
                ImageLoader.getInstance().init(imgLoaderConfig);
            }
        }
    }

    /**
     * Immutable snapshot built by SwipeOptionsBuilder. init reads the connection fields, the
     * setters reuse useDefaultConfig and onEvent reads analytics.
     */
    public static class SwipeOptions {
        public final AnalyticsListener analytics;
        public final String configUrl;
        public final String pubid;
        public final String configAssetName;
        public final boolean useDefaultConfig;
        public final boolean useImageCache;

        private SwipeOptions(AnalyticsListener analytics, String configUrl, String pubid, String configAssetName, boolean useDefaultConfig, boolean useImageCache) {
            this.analytics = analytics;
            this.configUrl = configUrl;
            this.pubid = pubid;
            this.configAssetName = configAssetName;
            this.useDefaultConfig = useDefaultConfig;
            this.useImageCache = useImageCache;
        }

        /**
         * The builder has no setters for configAssetName or useDefaultConfig, so built options
         * always carry a null configAssetName and a true useDefaultConfig; useImageCache defaults
         * to false.
         */
        public static class SwipeOptionsBuilder {
            private AnalyticsListener analytics;
            private String configUrl;
            private String pubid;
            private String configAssetName;
            private boolean useDefaultConfig = true;
            private boolean useImageCache;

            public SwipeOptionsBuilder setAnalytics(AnalyticsListener analytics) {
                this.analytics = analytics;
                return this;
            }

            public SwipeOptionsBuilder setConfigUrl(String configUrl) {
                this.configUrl = configUrl;
                return this;
            }

            public SwipeOptionsBuilder setPubid(String pubid) {
                this.pubid = pubid;
                return this;
            }

            public SwipeOptionsBuilder setUseImageCache(boolean useImageCache) {
                this.useImageCache = useImageCache;
                return this;
            }

            public SwipeOptions build() {
                return new SwipeOptions(this.analytics, this.configUrl, this.pubid, this.configAssetName, this.useDefaultConfig, this.useImageCache);
            }
        }
    }

    public static interface AnalyticsListener {
        void onEvent(String event, Map<String, Object> params);
    }

    /**
     * Builds a per-app action name from the package name; for example, package com.example gives
     * com.example.swipe.SETTING.
     */
    public static String getSettingsAction(Context context) {
        return context.getPackageName() + ".swipe.SETTING";
    }

    public static boolean isEnabled() {
        return settings != null ? settings.isEnable() : false;
    }

    /**
     * Before init this is a silent no-op. After init the change goes to the shared record, and the
     * whole record then goes to Swipe.
     */
    public static void setEnabled(boolean isEnable) {
        if (settings != null) {
            settings.setEnable(isEnable);
            Swipe.setEnable(appContext, settings, options.useDefaultConfig);
        }
    }

    public static boolean isUseFloating() {
        return settings != null ? settings.isUseFloating() : false;
    }

    public static void setUseFloating(boolean isUse) {
        if (settings != null) {
            settings.setUseFloating(isUse);
            Swipe.setUseFloating(appContext, settings, options.useDefaultConfig);
        }
    }

    public static boolean isUseCorner() {
        return settings != null ? settings.isUseCorner() : false;
    }

    public static void setUseCorner(boolean isUse) {
        if (settings != null) {
            settings.setUseCorner(isUse);
            Swipe.setUseCorner(appContext, settings, options.useDefaultConfig);
        }
    }

    public static int getCornerPosition() {
        if (settings != null) {
            return settings.getCornerPosition();
        }
        // Fallback before init is 1 | 2 = 3, meaning both bottom corners.
        return CornerPosition.BOTTOM_LEFT.getValue() | CornerPosition.BOTTOM_RIGHT.getValue();
    }

    public static void setCornerPosition(int position) {
        if (settings != null) {
            settings.setCornerPosition(position);
            Swipe.setCornerPosition(appContext, settings, options.useDefaultConfig);
        }
    }

    public static double getCornerScale() {
        return settings != null ? settings.getCornerScale() : 1D;
    }

    public static double getMinCornerScale() {
        return 0.5D;
    }

    public static double getMaxCornerScale() {
        return 1.2D;
    }

    /**
     * Clamps into [0.5, 1.2] before storing: 2.0 is stored as 1.2 and 0.3 as 0.5. A NaN fails both
     * comparisons and is stored unchanged.
     */
    public static void setCornerScale(double scale) {
        if (settings != null) {
            if (scale < getMinCornerScale()) {
                scale = getMinCornerScale();
            }
            if (scale > getMaxCornerScale()) {
                scale = getMaxCornerScale();
            }
            settings.setCornerScale(scale);
            Swipe.setCornerScale(appContext, settings, options.useDefaultConfig);
        }
    }

    public static int getShowOnType() {
        return settings != null ? settings.getShowOnType() : ShowOnType.DESKTOP_ONLY.getValue();
    }

    public static void setShowOnType(int type) {
        if (settings != null) {
            settings.setShowOnType(type);
            Swipe.setShowOnType(appContext, settings, options.useDefaultConfig);
        }
    }

    /**
     * Before init this returns a new empty list. After init it returns the record's own Vector,
     * which is null if no list has been set or read.
     */
    public static List<String> getShowOnExcludeApps() {
        return settings != null ? settings.getShowOnExcludeApps() : new ArrayList<String>();
    }

    public static void setShowOnExcludeApps(List<String> apps) {
        if (settings != null) {
            // Copies the given list into a new Vector, so later changes to the caller's list do
            // not reach the record; a null list makes the Vector constructor throw.
            settings.setShowOnExcludeApps(new Vector<String>(apps));
            Swipe.setShowOnExcludeApps(appContext, settings, options.useDefaultConfig);
        }
    }

    /**
     * Package-private hook. When init has not run or no analytics listener was configured, the
     * event is dropped apart from a debug log.
     */
    static void onEvent(String name, Map<String, Object> params) {
        if (options != null && options.analytics != null) {
            if (logger.isDebugEnabled()) {
                logger.debug("onEvent eventId:" + name + " params:" + params);
            }
            options.analytics.onEvent(name, params);
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("onEvent without analytics provider eventId:" + name + " params:" + params);
            }
        }
    }
}

/*
 * Runs the edge-swipe feature. getInstance lazily creates a shared instance that holds the app
 * context, the merged user settings in config and the server settings in remoteSettings. start
 * must be called first: it restores both settings, starts a worker thread whose timer calls
 * syncConfig, registers one receiver for package and top-app broadcasts, and creates the trigger
 * views (a floating button and two corner icons) plus the swipe panel. Each settings change is
 * saved, announced through Swipe.notifyConfigUpdated and then applied by refreshViews, which
 * combines both settings with shouldShowViews to decide what is visible. A network sync saves the
 * response and posts the new remote settings to the main thread.
 */
package cover;

import com.easy.quick.swipe.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.swipe.Swipe;
import com.google.android.gms.swipe.view.SwipePageItemSelector;
import com.google.android.gms.swipe.view.SwipeView;
import com.solid.common.Common;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SwipeManager {
    private static final NamedLogger log = LoggerFactory.getLogger(SwipeManager.class.getSimpleName());

    /**
     * One receiver serves both registrations made in start. Package events carry the package name
     * in the data URI's scheme-specific part, and the top-app broadcast carries "from" and "to"
     * extras.
     */
    final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent gives a null action, which matches none of the checks below.
            final String action = intent != null ? intent.getAction() : null;
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                onPackageAdded(intent.getData().getSchemeSpecificPart());
            }
            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                onPackageRemoved(intent.getData().getSchemeSpecificPart());
            }
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {

            }
            if (Intent.ACTION_SCREEN_ON.equals(action)) {

            }
            if (Common.ACTION_APP_TOP.equals(action)) {
                final String from = intent.getStringExtra("from");
                final String to = intent.getStringExtra("to");
                onAppTop(from, to);
            }
        }
    };

    public void onPackageAdded(String packageName) {
        log.debug("onPackageAdded packageName:" + packageName);
        SwipeTools.insertAppAtFront(appContext, packageName);
    }

    public void onPackageRemoved(String packageName) {
        log.debug("onPackageRemoved packageName:" + packageName);
        SwipeTools.removeAppFromCache(packageName);
    }

    public void onAppTop(String from, String to) {
        log.debug("onAppTop from:" + from + " top:" + to);
        // The top package is stored before the visibility updates, because shouldShowViews reads
        // topPackage.
        topPackage = to;
        updateFloatingVisibility();
        updateCornerVisibility();
    }

    /**
     * 状态栏隐藏或者显示
     */
    public void onFullscreenChange() {
        log.debug("onFullscreenChange");
        updateFloatingVisibility();
        updateCornerVisibility();
    }

    // 单例
    private volatile static SwipeManager instance;
    /**
     * Double-checked locking: the volatile field lets the unlocked fast path see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     * Once the instance exists, the context passed in is not used.
     */
    public static SwipeManager getInstance(Context context) {
        if(instance != null){
            return instance;
        }
        synchronized (SwipeManager.class){
            if(instance != null){
                return instance;
            }
            instance = new SwipeManager(context);
        }
        return instance;
    }

    public SwipeManager(Context context) {
        // Only the application context is kept, so an Activity passed here is not held by the
        // long-lived manager.
        appContext = context.getApplicationContext();
    }

    /**
     * Runs the whole setup only once: later calls find remoteSettings set and do nothing, even with
     * a different config. Remote settings fall back from the saved response, to the asset named by
     * the config (or "swipe"), to defaults.
     */
    public void start(SwipeSettings config) {
        if (config == null) {
            throw new IllegalArgumentException("can not be null!");
        }
        if (this.remoteSettings == null) {
            final ApiResponse configResponse = loadConfigResponse();
            remoteSettings = configResponse != null ? configResponse.getData() : null;
            if (this.remoteSettings == null) {
                final String configAssetName = !StringUtils.isEmpty(config.getConfigAssetName()) ? config.getConfigAssetName() : "swipe";
                this.remoteSettings = ConfigStore.loadAsset(appContext, configAssetName, UpdateSettings.class, log);
            }
            if (remoteSettings == null) {
                remoteSettings = new UpdateSettings();
            }

            // 加载local设置
            final SwipeSettings localConfig = loadConfig(appContext);

            // 替换pubid, configurl, assetName
            final SwipeSettings newConfig = new SwipeSettings(localConfig);
            newConfig.setConfigUrl(config.getConfigUrl());
            newConfig.setPubid(config.getPubid());
            newConfig.setConfigAssetName(config.getConfigAssetName());

            // The stored config is rewritten only when the caller's URL, pubid or asset name
            // actually changed it.
            if (!newConfig.isEqualTo(localConfig)) {
                saveConfig(appContext, newConfig);
            }
            this.config = newConfig;
            // Notify changes
            Swipe.notifyConfigUpdated(appContext, this.config);

            // 开启定时任务
            final HandlerThread swipeThread = new HandlerThread("SwipeMgr");
            // The thread is started before getLooper, which waits until the looper exists. That
            // looper backs the handler given to the sync timer.
            swipeThread.start();
            workerLooper = swipeThread.getLooper();
            workerHandler = new Handler(workerLooper);
            // The timer is built on workerHandler rather than mainHandler. syncConfig itself posts
            // its result back to mainHandler.
            syncTimer = new DelayedTask(workerHandler, new DelayedTask.Callback() {
                @Override
                public boolean onCheck() {
                    syncConfig();
                    return false;
                }
            }, 60000L);
            syncTimer.start(10000L);

            // 注册包安装监听
            final IntentFilter packageFilter = AppInfoUtils.addActions(new IntentFilter(),
                    Intent.ACTION_PACKAGE_ADDED,
                    Intent.ACTION_PACKAGE_REMOVED
            );
            // Package broadcasts carry a package: data URI, so their filter needs this scheme to
            // match. Screen and top-app broadcasts carry no data, so they get a second filter
            // without it.
            packageFilter.addDataScheme("package");
            AppInfoUtils.registerReceiver(appContext, packageReceiver, packageFilter);

            AppInfoUtils.registerReceiver(appContext, packageReceiver, AppInfoUtils.addActions(new IntentFilter(),
                    Intent.ACTION_SCREEN_OFF,
                    Intent.ACTION_SCREEN_ON,
                    Common.ACTION_APP_TOP
            ));

            // Home packages are looked up once here. shouldShowViews checks the top package
            // against this list for DESKTOP_ONLY.
            homePackages = getHomePackages(appContext);

            // 显示悬浮窗或者切换动画

            initViews();
            // initViews must run before refreshViews, because the visibility updates call methods
            // on the views it creates.
            refreshViews();
        }
    }

    /**
     * Set only by onAppTop. It stays null until the first top-app broadcast, and while it is null
     * shouldShowViews never hides the triggers.
     */
    private String topPackage;
    private List<String> homePackages;

    private volatile Looper workerLooper;
    private volatile Handler workerHandler;
    private DelayedTask syncTimer;

    /**
     * Volatile because syncConfig reads both fields on the worker thread, while applySettings
     * replaces remoteSettings on the main thread.
     */
    private volatile UpdateSettings remoteSettings;
    private volatile SwipeSettings config;

    public void updateEnable(SwipeSettings config) {
        // Each update method changes one field only when it differs from the current value, then
        // saves, notifies and refreshes. A null argument does nothing, and this.config must
        // already have been set by start.
        if (config != null && config.isEnable() != this.config.isEnable()) {
            this.config.setEnable(config.isEnable());
            saveConfig(appContext, this.config);
            Swipe.notifyConfigUpdated(appContext, this.config);
            refreshViews();
        }
    }

    public void updateUseFloating(SwipeSettings config) {
        if (config != null && config.isUseFloating() != this.config.isUseFloating()) {
            this.config.setUseFloating(config.isUseFloating());
            saveConfig(appContext, this.config);
            Swipe.notifyConfigUpdated(appContext, this.config);
            refreshViews();
        }
    }

    public void updateUseCorner(SwipeSettings config) {
        if (config != null && config.isUseCorner() != this.config.isUseCorner()) {
            this.config.setUseCorner(config.isUseCorner());
            saveConfig(appContext, this.config);
            Swipe.notifyConfigUpdated(appContext, this.config);
            refreshViews();
        }
    }

    public void updateCornerPosition(SwipeSettings config) {
        // cornerPosition is a bit set: BOTTOM_LEFT enables the left corner and BOTTOM_RIGHT the
        // right one.
        if (config != null && config.getCornerPosition() != this.config.getCornerPosition()) {
            this.config.setCornerPosition(config.getCornerPosition());
            saveConfig(appContext, this.config);
            Swipe.notifyConfigUpdated(appContext, this.config);
            refreshViews();
        }
    }

    public void updateScale(SwipeSettings config) {
        if (config != null && config.getCornerScale() != this.config.getCornerScale()) {
            this.config.setCornerScale(config.getCornerScale());
            saveConfig(appContext, this.config);
            Swipe.notifyConfigUpdated(appContext, this.config);
            refreshViews();
            // refreshViews rescales only corners it shows; these calls also give the new scale to
            // corners that stayed hidden.
            final float scale = (float) this.config.getCornerScale();
            leftCorner.setScale(scale);
            rightCorner.setScale(scale);
        }
    }

    public void updateShowOnType(SwipeSettings config) {
        if (config != null && config.getShowOnType() != this.config.getShowOnType()) {
            this.config.setShowOnType(config.getShowOnType());
            saveConfig(appContext, this.config);
            Swipe.notifyConfigUpdated(appContext, this.config);
            refreshViews();
        }
    }

    public void updateShowOnExcludeApps(SwipeSettings config) {
        // The lists are compared by reference, so a different list object with the same entries
        // still counts as a change.
        if (config != null && config.getShowOnExcludeApps() != this.config.getShowOnExcludeApps()) {
            this.config.setShowOnExcludeApps(config.getShowOnExcludeApps());
            saveConfig(appContext, this.config);
            Swipe.notifyConfigUpdated(appContext, this.config);
            refreshViews();
        }
    }
    /**
     * Runs on the main thread from the runnable posted by syncConfig. A null settings object
     * leaves the current remote settings in place.
     */
    private void applySettings(UpdateSettings settings) {
        if (settings != null) {
            if (log.isDebugEnabled()) {
                log.debug("config:" + ConfigStore.toJson(settings));
            }
            this.remoteSettings = settings;
            refreshViews();
        }
    }

    private void refreshViews() {
        if (log.isDebugEnabled()) {
            log.debug("onConfig:" + ConfigStore.toJson(this.remoteSettings) + " config:" + ConfigStore.toJson(config));
        }
        // A disabled trigger is hidden outright without consulting shouldShowViews. An enabled one
        // goes through it, so the top-app rules still apply.
        if (isFloatingEnabled()) {
            updateFloatingVisibility();
        } else {
            hideFloating();
        }
        if (isCornerEnabled()) {
            updateCornerVisibility();
        } else {
            hideCorners();
        }
        // Top-app watching polls at the interval from the remote settings. Under
        // DESKTOP_AND_ALL_APPS only an excluded app hides the triggers, so there it runs only while
        // apps are excluded.
        if (config.getShowOnType() != ShowOnType.DESKTOP_AND_ALL_APPS.getValue()
                || (config.getShowOnExcludeApps() != null && !config.getShowOnExcludeApps().isEmpty())) {
            Common.enableAppTopWatch(appContext, SwipeManager.class, remoteSettings.getAppTopCheckInterval());
        } else {
            Common.disableAppTopWatch(appContext, SwipeManager.class);
        }
    }

    private boolean isSwipeEnabled() {
        // Every trigger needs both the server switch and the user switch, so disabling either one
        // hides all triggers.
        return remoteSettings != null && remoteSettings.isEnable() && config != null && config.isEnable();
    }

    private boolean isFloatingEnabled() {
        return isSwipeEnabled() && config.isUseFloating();
    }

    private boolean isCornerEnabled() {
        return isSwipeEnabled() && config.isUseCorner();
    }

    private boolean isLeftCornerEnabled() {
        // Example: a cornerPosition holding both the BOTTOM_LEFT and BOTTOM_RIGHT bits enables
        // both corners, and one holding neither enables none.
        return isSwipeEnabled() && (config.getCornerPosition() & CornerPosition.BOTTOM_LEFT.getValue()) != 0;
    }

    private boolean isRightCornerEnabled() {
        return isSwipeEnabled() && (config.getCornerPosition() & CornerPosition.BOTTOM_RIGHT.getValue()) != 0;
    }

    private float getScale() {
        // Until start sets config, corners use a scale of 1.0.
        return config != null ? (float) config.getCornerScale() : 1.0f;
    }

    private ApiResponse loadConfigResponse() {
        // Holds the last successful sync response. start reads its data, and syncConfig sends its
        // version with the next request.
        return ConfigStore.load(appContext, "swipe", "swipe_config_response", ApiResponse.class);
    }

    private void saveConfigResponse(ApiResponse configResponse) {
        ConfigStore.save(appContext, "swipe", "swipe_config_response", configResponse);
    }

    public static SwipeSettings loadConfig(Context context) {
        final SwipeSettings saved = ConfigStore.load(context, "swipe", "config", SwipeSettings.class);
        // A missing saved config yields a default SwipeSettings, so callers never get null here.
        return saved != null ? saved : new SwipeSettings();
    }

    private static void saveConfig(Context context, SwipeSettings config) {
        ConfigStore.save(context, "swipe", "config", config);
    }


    private final Context appContext;
    /**
     * syncConfig uses this handler to pass its results from the worker thread to the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private void syncConfig() {
        // Without a config URL, no request is made and markSynced is not called.
        if (config == null || StringUtils.isEmpty(config.getConfigUrl())) {
            log.debug("syncConfig no config url!");
            return;
        }
        final long syncInterval = remoteSettings != null ?
                remoteSettings.getUpdateInterval() :
                new UpdateSettings().getUpdateInterval();
        // The interval has a floor of one hour. A remote interval of 30 minutes still waits 60
        // minutes, while 2 hours is used as given.
        final long interval = syncInterval >= 60 * 60 * 1000 ? syncInterval : 60 * 60 * 1000;
        final IntervalLimiter syncIntervalChecker = new IntervalLimiter(appContext.getSharedPreferences("swipe", Context.MODE_PRIVATE), "last_sync_config_time", interval);
        // markSynced is called only after a success or an "unchanged" reply. Empty bodies, other
        // error statuses and exceptions all skip it.
        if (!syncIntervalChecker.isDue()) {
            log.debug("syncConfig interval limited! syncInterval:" + interval);
            return;
        }
        try {
            final ApiResponse configResponse = this.loadConfigResponse();
            // The saved response's version goes into the request; with no saved response, an empty
            // string is passed instead.
            final String configUrl = ConfigUrlBuilder.build(appContext,
                    config.getConfigUrl(),
                    config.getPubid(), "swipe",
                    12,
                    "1.0.12",
                    configResponse != null ? configResponse.getVersion() : ""
            );
            if (log.isDebugEnabled()) {
                log.debug("syncConfig url:" + configUrl);
            }
            final String res = HttpUtils.fetch(configUrl, AppInfoUtils.httpOptions(appContext));
            if (log.isDebugEnabled()) {
                log.debug("syncConfig res:" + res);
            }
            if (StringUtils.isEmpty(res)) {
                SwipeAnalytics.reportConfigFail("empty");
                return;
            }
            // 解密
            final String decryptedJson = new String(CipherUtils.decrypt(res.getBytes("utf-8"), "CONFIG_KEY_PLACEHOLDER"), "utf-8");
            if (log.isDebugEnabled()) {
                log.debug("syncConfig decrypt:" + decryptedJson);
            }

            final ApiResponse result = new ApiResponse();
            result.readJson(new JSONObject(decryptedJson));

            // Any status other than success is reported as a failure. An "unchanged" status still
            // calls markSynced, just as a success does.
            if (!"success".equalsIgnoreCase(result.getStatus())) {
                log.warn("syncConfig fail error:" + result.getMsg());

                SwipeAnalytics.reportConfigFail(result.getMsg());

                if ("unchanged".equalsIgnoreCase(result.getStatus())) {
                    syncIntervalChecker.markSynced();
                }
                return;
            }

            // The response is saved before it is applied, so the next start or sync sees the new
            // data and version even if the posted runnable never runs.
            saveConfigResponse(result);
            // The settings are applied on the main thread because refreshViews shows and hides
            // views.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    applySettings(result.getData());
                }
            });

            SwipeAnalytics.reportConfigSuccess(result.getVersion());
            syncIntervalChecker.markSynced();
        } catch (Throwable e) {
            log.error("syncConfig", e);
        }
    }


    public List<AppIcon> getApps() {
        List<AppIcon> cachedApps = SwipeTools.getCachedLaunchableApps(appContext);
        final List<AppIcon> recent = SwipeTools.getRecentOrUsedApps(appContext, cachedApps);
        // Recent or used apps are preferred whenever that list is non-empty; otherwise the cached
        // launchable apps are used. Either list goes through takeFirst with a limit of 9.
        return recent != null && recent.size() > 0 ? SwipeTools.takeFirst(recent, 9) : SwipeTools.takeFirst(cachedApps, 9);
    }

    public List<AppIcon> getFavoriteApps() {
        final List<AppIcon> all = SwipeTools.getCachedLaunchableApps(appContext);
        final List<AppIcon> saved = SwipeTools.loadAppList(appContext, "swipe_status", "favorite_apps", all);
        // With nothing saved, favorites default to takeFirst of getApps with a limit of 8.
        return saved == null ? SwipeTools.takeFirst(getApps(), 8) : saved;
    }

    public void saveFavoriteApps(List<AppIcon> apps) {
        SwipeTools.saveAppList(appContext, "swipe_status", "favorite_apps", apps);
    }


    public List<AppIcon> getTools() {
        List<AppIcon> all = SwipeTools.getToolList(appContext);
        final List<AppIcon> saved = SwipeTools.loadAppList(appContext, "swipe_status", "tools", all);
        // The saved list is resolved against the full tool list. With nothing saved, default picks
        // are drawn from a freshly fetched tool list.
        return saved == null ? SwipeTools.getDefaultToolPicks(appContext, SwipeTools.getToolList(appContext)) : saved;
    }

    public void saveTools(List<AppIcon> apps) {
        SwipeTools.saveAppList(appContext, "swipe_status", "tools", apps);
    }

    private static SharedPreferences getStatusPrefs(Context context) {
        return context.getSharedPreferences("swipe_status", Context.MODE_PRIVATE);
    }

    private SwipePageItemSelector itemSelector;
    private FloatingSwipeView floatingWindow;
    private FloatingIcon leftCorner;
    private FloatingIcon rightCorner;
    private SwipeView swipeView;
    private StatusBarView statusBarView;

    // 初始化特效
    private void initViews() {

        final LayoutInflater inflater = LayoutInflater.from(appContext);

        // floating
        floatingWindow = new FloatingSwipeView(appContext);
        // The floating view gets the swipe_status preferences, the same store that holds the
        // favorite apps and tools.
        floatingWindow.setup(getStatusPrefs(appContext), R.drawable.swipe_image_floating, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the floating window opens the panel on the side it is docked to.
                showSwipeView(floatingWindow.isDockedLeft());
            }
        });

        // left
        leftCorner = new FloatingIcon(appContext, true);
        leftCorner.setCallback(new FloatingIcon.Callback() {
            @Override
            public void onSwipe(boolean left) {
                showSwipeView(left);
            }
        });

        // right
        rightCorner = new FloatingIcon(appContext, false);
        rightCorner.setCallback(new FloatingIcon.Callback() {
            @Override
            public void onSwipe(boolean left) {
                showSwipeView(left);
            }
        });

        // swipe view
        swipeView = (SwipeView) inflater.inflate(R.layout.swipe_layout_swipe, null);
        // While the panel is attached, all triggers are hidden. On detach they go back through the
        // normal visibility rules instead of simply being shown.
        swipeView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                hideFloating();
                hideCorners();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                updateFloatingVisibility();
                updateCornerVisibility();
            }
        });

        // item selector
        itemSelector = (SwipePageItemSelector) inflater.inflate(R.layout.swipe_layout_item_select_panel, null);

        // status bar view
        statusBarView = new StatusBarView(appContext);
        // The status bar view is shown at once; shouldShowViews reads its isAtTop state.
        statusBarView.show();
    }


    // Hides all trigger views and returns false when the current top app should not show them.
    private boolean shouldShowViews() {
        // For a known top app, DESKTOP_ONLY shows triggers only over a home app.
        // DESKTOP_AND_NON_FULLSCREEN_APPS hides them in excluded apps and while
        // statusBarView.isAtTop(). DESKTOP_AND_ALL_APPS hides them only in excluded apps, and any
        // other type hides them everywhere. An unknown top app never hides them.
        if (topPackage != null && config != null
                && (config.getShowOnType() != ShowOnType.DESKTOP_ONLY.getValue() || !homePackages.contains(topPackage))) {
            boolean isExcludeApp = config.getShowOnExcludeApps() != null && config.getShowOnExcludeApps().contains(topPackage);
            // Example: under DESKTOP_ONLY with a home app on top, the outer check fails and true
            // is returned. With any other app on top, both conditions here hold, so the triggers
            // are hidden.
            if ((config.getShowOnType() != ShowOnType.DESKTOP_AND_ALL_APPS.getValue() || isExcludeApp)
                    && (config.getShowOnType() != ShowOnType.DESKTOP_AND_NON_FULLSCREEN_APPS.getValue() || isExcludeApp || statusBarView.isAtTop())) {
                floatingWindow.hide();
                leftCorner.hide();
                rightCorner.hide();
                return false;
            }
        }
        return true;
    }

    private void updateFloatingVisibility() {
        // A false result means shouldShowViews has already hidden the floating view and both
        // corners, so nothing more is done.
        if (!shouldShowViews()) {
            return;
        }
        if (isFloatingEnabled()) {
            floatingWindow.show();
        } else {
            floatingWindow.hide();
        }
    }

    private void hideFloating() {
        floatingWindow.hide();
    }

    private void updateCornerVisibility() {
        if (!shouldShowViews()) {
            return;
        }
        final float scale = getScale();
        // Each corner needs the corner switch and its own position bit, and the current scale is
        // reapplied every time a corner is shown.
        if (isCornerEnabled() && isLeftCornerEnabled()) {
            leftCorner.show();
            leftCorner.setScale(scale);
        } else {
            leftCorner.hide();
        }
        if (isCornerEnabled() && isRightCornerEnabled()) {
            rightCorner.show();
            rightCorner.setScale(scale);
        } else {
            rightCorner.hide();
        }
    }

    private void hideCorners() {
        leftCorner.hide();
        rightCorner.hide();
    }

    private void showSwipeView(boolean left) {
        swipeView.show(left);
    }

    public void selectPageItem(int pageIndex, SwipePageItemSelector.SelectionListener listener) {
        itemSelector.open(pageIndex, listener);
    }

    public static List<String> getHomePackages(Context context) {
        // 获取桌面包名
        final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        return queryPackages(context, homeIntent);
    }

    private static List<String> queryPackages(Context context, Intent interestedIntent) {
        final List<String> result = new ArrayList<String>();
        try {
            // Null entries, entries without activity info and empty package names are skipped. A
            // package with several matching activities appears more than once, and an exception
            // returns whatever was collected so far.
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(interestedIntent, 0);
            if (resolveInfos != null && resolveInfos.size() > 0) {
                for (ResolveInfo resolveInfo : resolveInfos) {
                    ActivityInfo activityInfo = resolveInfo != null ? resolveInfo.activityInfo : null;
                    if (activityInfo != null && !TextUtils.isEmpty(activityInfo.packageName))
                        result.add(activityInfo.packageName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}

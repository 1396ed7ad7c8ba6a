package cover;

/**
 * App, permission and system helpers used by the screens and the swipe service.
 */
public class AppInfoUtils {

    /**
     * This app's versionCode, 0 when the package info cannot be read.
     */
    public static int getVersionCode(android.content.Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * This app's versionName, null when the package info cannot be read.
     */
    public static String getVersionName(android.content.Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Adds each action to filter and returns the same filter.
     */
    public static android.content.IntentFilter addActions(android.content.IntentFilter filter, String... actions) {
        for (String action : actions) {
            filter.addAction(action);
        }
        return filter;
    }

    /**
     * registerReceiver that never throws; on API 33+ the receiver is not exported (system
     * broadcasts and this app's own broadcasts still reach it). Null on failure.
     */
    public static android.content.Intent registerReceiver(android.content.Context context, android.content.BroadcastReceiver receiver, android.content.IntentFilter filter) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                return context.registerReceiver(receiver, filter, android.content.Context.RECEIVER_NOT_EXPORTED);
            }
            return context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * unregisterReceiver that ignores a receiver that is not registered.
     */
    public static void unregisterReceiver(android.content.Context context, android.content.BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request headers for HttpUtils.fetch: a User-Agent naming this app and its version.
     */
    public static java.util.Map<String, String> httpOptions(android.content.Context context) {
        java.util.Map<String, String> headers = new java.util.HashMap<String, String>();
        headers.put("User-Agent", context.getPackageName() + "/" + getVersionName(context) + " (Android " + android.os.Build.VERSION.RELEASE + ")");
        return headers;
    }

    public static boolean isScreenOn(android.content.Context context) {
        android.os.PowerManager pm = (android.os.PowerManager) context.getSystemService(android.content.Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    /**
     * Opens the device's calculator app (the APP_CALCULATOR launcher category); false when there
     * is none.
     */
    public static boolean openCalculator(android.content.Context context) {
        try {
            android.content.Intent intent = android.content.Intent.makeMainSelectorActivity(android.content.Intent.ACTION_MAIN, android.content.Intent.CATEGORY_APP_CALCULATOR);
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (android.content.ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * True when this app holds usage access (the GET_USAGE_STATS app op is allowed).
     */
    public static boolean hasUsageStatsPermission(android.content.Context context) {
        android.app.AppOpsManager appOps = (android.app.AppOpsManager) context.getSystemService(android.content.Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(android.app.AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
        if (mode == android.app.AppOpsManager.MODE_DEFAULT) {
            return context.checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS) == android.content.pm.PackageManager.PERMISSION_GRANTED;
        }
        return mode == android.app.AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Opens the system Usage Access settings, where the user can grant it.
     */
    public static void requestUsageStatsPermission(android.content.Context context) {
        try {
            android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Brings the given activity of this app back to the front (over a settings screen it opened).
     */
    public static void returnToApp(android.content.Context context) {
        android.content.Intent intent = new android.content.Intent(context, context.getClass());
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP | android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Opens this app's store page: the market app if there is one, else the store web page.
     */
    public static void openRating(android.content.Context context) {
        String packageName = context.getPackageName();
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + packageName));
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            intent.setData(android.net.Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            try {
                context.startActivity(intent);
            } catch (android.content.ActivityNotFoundException e2) {
                e2.printStackTrace();
            }
        }
    }
}

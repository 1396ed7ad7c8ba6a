package cover;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * App, permission and system helpers used by the screens and the swipe service.
 */
public class AppInfoUtils {

    /**
     * This app's versionCode, 0 when the package info cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * This app's versionName, null when the package info cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Adds each action to filter and returns the same filter.
     */
    public static IntentFilter addActions(IntentFilter filter, String... actions) {
        for (String action : actions) {
            filter.addAction(action);
        }
        return filter;
    }

    /**
     * registerReceiver that never throws; on API 33+ the receiver is not exported (system
     * broadcasts and this app's own broadcasts still reach it). Null on failure.
     */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The flag overload exists from API 33; apps targeting API 34 or later must pass a
                // flag for receivers of non-system broadcasts.
                return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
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
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request headers for HttpUtils.fetch: a User-Agent naming this app and its version.
     */
    public static Map<String, String> httpOptions(Context context) {
        Map<String, String> headers = new HashMap<String, String>();
        // A null versionName puts the text "null" into the header; otherwise it reads like
        // "pkg/1.2 (Android 13)".
        headers.put("User-Agent", context.getPackageName() + "/" + getVersionName(context) + " (Android " + Build.VERSION.RELEASE + ")");
        return headers;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as screen off.
        return pm != null && pm.isInteractive();
    }

    /**
     * Opens the device's calculator app (the APP_CALCULATOR launcher category); false when there
     * is none.
     */
    public static boolean openCalculator(Context context) {
        try {
            // The selector lets the system pick any app in the calculator category without naming
            // a package.
            Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR);
            // NEW_TASK is required when context is not an Activity, such as a service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * True when this app holds usage access (the GET_USAGE_STATS app op is allowed).
     */
    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        // MODE_DEFAULT leaves the decision to the PACKAGE_USAGE_STATS permission grant.
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED;
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Opens the system Usage Access settings, where the user can grant it.
     */
    public static void requestUsageStatsPermission(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Brings the given activity of this app back to the front (over a settings screen it opened).
     */
    public static void returnToApp(Context context) {
        // context's own class is the target, so context is expected to be one of this app's
        // activities.
        Intent intent = new Intent(context, context.getClass());
        // CLEAR_TOP with SINGLE_TOP brings back the running instance, dropping activities above
        // it, instead of starting a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Opens this app's page in the store app.
     */
    public static void openRating(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}

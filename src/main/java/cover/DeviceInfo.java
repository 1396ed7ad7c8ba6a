/*
 * Static helpers for install time, screen metrics, today's date and three gates on showing the
 * feature: the config's function switch, the minimum interval since the last show, and the daily
 * show limit. The three gates read ConfigHolder.config and return false whenever it or its data is
 * absent.
 */
package cover;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DeviceInfo {


    /**
     * Returns 0 if the package lookup fails.
     */
    public static long getFirstInstallTime() {
        long firstInstallTime = 0;
        try {
            firstInstallTime = AppContext.getContext().getPackageManager().getPackageInfo(AppContext.getContext().getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return firstInstallTime;
    }

    public static boolean isFunctionOpen() {
        boolean functionOpen = false;
        if (ConfigHolder.config == null || ConfigHolder.config.data == null) {
            Logger.log(" 配置为空") ;
        } else {
            functionOpen = ConfigHolder.config.data.function_open;
        }
        return  functionOpen;

    }

    public static boolean isTimeIntervalPassed() {
        boolean isPassed = false;
        if (ConfigHolder.config == null || ConfigHolder.config.data == null) {
            Logger.log(" 配置为空") ;
        } else {
            // time_interval is in minutes: with 30, more than 1,800,000 ms must have passed since
            // the stored show time; a never-saved show time of 0 makes this true.
            isPassed = (System.currentTimeMillis() - CallEndState.getInstance().getPreShowTime()) > ConfigHolder.config.data.time_interval * 60 * 1000;
        }
        return isPassed;
    }

    public static boolean isDailyLimitReached() {
        boolean isReached = false;
        if (ConfigHolder.config == null || ConfigHolder.config.data == null) {
            Logger.log(" 配置为空") ;
        } else {
            // Uses strictly greater: with a daily_limit of 3, a stored count of 3 is not yet
            // reached and 4 is.
            isReached = (CallEndState.getInstance().getShowTimes() > ConfigHolder.config.data.daily_limit);
        }
        return isReached;
    }


    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Below KITKAT the height stays 0; a missing dimen resource also gives 0.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT) {
            int resourceId = AppContext.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = AppContext.getContext().getResources().getDimensionPixelSize(resourceId);
            }
        }

        return statusBarHeight;

    }

    public static int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        return  dm.widthPixels;
    }

    public static int getScreenWidthDp() {
        float density = AppContext.getContext().getResources().getDisplayMetrics().density;
        // Pixels divided by density, rounded half up: 1080 px at density 2.75 gives 392.7,
        // returned as 393.
        return (int)(getScreenWidth()/density + 0.5f);
    }



    public static String getCurrentDate () {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        return sd.format(new Date());

    }

}

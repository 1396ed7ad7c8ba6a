package cover;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewParent;

/**
 * Screen and density helpers. init stores the application context that getScreenHeight() reads.
 */
public class DensityUtils {

    /**
     * Null until init runs, so getScreenHeight must not be called before init.
     */
    private static Context appContext;

    public static void init(Context context) {
        // Only the application context is kept, so this static field holds no Activity.
        appContext = context.getApplicationContext();
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 16 dp gives 24 at density 1.5 and 44 at density 2.75.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform defines no status_bar_height dimen.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        return appContext.getResources().getDisplayMetrics().heightPixels;
    }

    public static <T> T findAncestor(View view, Class<T> cls) {
        // The search starts at the parent, so the view itself is never returned. Null when no
        // ancestor matches.
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (cls.isInstance(parent)) {
                return cls.cast(parent);
            }
            parent = parent.getParent();
        }
        return null;
    }
}

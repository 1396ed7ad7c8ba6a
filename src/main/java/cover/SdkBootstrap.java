/*
 * Stores the application context and initialises DensityUtils with it; getPackageName needs init
 * to have run first.
 */
package cover;

import android.content.Context;

public class SdkBootstrap {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        DensityUtils.init(appContext);
    }

    public static String getPackageName() {
        return appContext.getPackageName();
    }

}

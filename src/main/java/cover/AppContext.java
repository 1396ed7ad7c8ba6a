/*
 * Keeps one static application Context that the other helpers read; getContext throws until
 * setContext has run.
 */
package cover;

import android.content.Context;

public class AppContext {

    private static Context appContext;

    public static final void setContext(Context context) {
        if (context != null) {
            // Null input is ignored, so any earlier context stays.
            appContext = context.getApplicationContext();
        }
    }


    public static final Context getContext() {

        if (appContext == null) {
            throw new RuntimeException(" callEndSdk 的context 为空 请初始化");
        }
        return appContext;
    }


}

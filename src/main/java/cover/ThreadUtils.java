/*
 * Runs work on a shared pool, or inline when already off the main thread.
 */
package cover;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {

    static class ExecutorHolder {
        /**
         * Held in a nested class so the pool is built on first use. It grows from the core count
         * to 64 threads with no queue; when all are busy, CallerRunsPolicy runs the task on the
         * submitting thread.
         */
        private static ExecutorService executor = new ThreadPoolExecutor(
                Runtime.getRuntime().availableProcessors(), 64,
                2L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new ThreadPoolExecutor.CallerRunsPolicy());
    }

    private static ExecutorService getExecutor() {
        return ExecutorHolder.executor;
    }

    public static final void execute(Runnable action) {
        getExecutor().execute(action);
    }


    public static void runOffMainThread(Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            execute(runnable);
        } else {
            runnable.run();
        }
    }
}

// Stand-in for com.solid.common.Common of the host "solid" SDK, which cannot be had: starts
// services safely and watches the foreground app (UsageStatsManager events), broadcasting
// ACTION_APP_TOP with "from"/"to" when it changes.
package com.solid.common;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Common {
    private static final String TAG = "Common";

    /** Broadcast to this app only, with String extras "from" and "to" (previous and new top package). */
    public static final String ACTION_APP_TOP = "com.solid.common.ACTION_APP_TOP";

    /** The running watch, null while no owner watches. */
    private static AppTopWatch watch;

    /** Starts cls with intent; failures (e.g. background start limits) are logged, never thrown. */
    public static void startServiceSafely(Context context, Class<? extends Service> cls, Intent intent) {
        try {
            intent.setClass(context, cls);
            context.startService(intent);
        } catch (Exception e) {
            Log.e(TAG, "startServiceSafely: ", e);
        }
    }

    /** True when watching the foreground app needs the usage-access grant (API 21+). */
    public static boolean a(Context context) {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    /** Polls the foreground app every intervalMs for owner; repeated calls only update the interval. */
    public static synchronized void enableAppTopWatch(Context context, Class<?> owner, long intervalMs) {
        if (watch == null) {
            watch = new AppTopWatch(context.getApplicationContext());
        }
        watch.owners.put(owner, intervalMs);
        watch.reschedule();
    }

    public static synchronized void disableAppTopWatch(Context context, Class<?> owner) {
        if (watch != null) {
            watch.owners.remove(owner);
            watch.reschedule();
            if (watch.owners.isEmpty()) {
                watch = null;
            }
        }
    }

    private static class AppTopWatch implements Runnable {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Map<Class<?>, Long> owners = new HashMap<>();
        final Context context;
        long interval;
        long lastQueryTime;
        String topPackage;

        AppTopWatch(Context context) {
            this.context = context;
        }

        void reschedule() {
            long shortest = Long.MAX_VALUE;
            for (long value : owners.values()) {
                shortest = Math.min(shortest, value);
            }
            if (owners.isEmpty()) {
                handler.removeCallbacks(this);
            } else if (shortest != interval) {
                handler.removeCallbacks(this);
                interval = shortest;
                handler.post(this);
            }
        }

        @Override
        public void run() {
            synchronized (Common.class) {
                if (watch != this) {
                    return;
                }
                check();
                handler.postDelayed(this, interval);
            }
        }

        /** Takes the newest move-to-foreground event of the recent window as the top app. */
        private void check() {
            try {
                final UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                final long now = System.currentTimeMillis();
                // The windows overlap by 10 s, so no event slips between two checks.
                final long begin = lastQueryTime > 0 ? lastQueryTime - 10000L : now - 60 * 60 * 1000L;
                final UsageEvents events = usm.queryEvents(begin, now + 1);
                lastQueryTime = now;
                String latest = null;
                final UsageEvents.Event event = new UsageEvents.Event();
                while (events != null && events.getNextEvent(event)) {
                    if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        latest = event.getPackageName();
                    }
                }
                if (latest != null && !latest.equals(topPackage)) {
                    final String from = topPackage;
                    topPackage = latest;
                    final Intent intent = new Intent(ACTION_APP_TOP);
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("from", from);
                    intent.putExtra("to", latest);
                    context.sendBroadcast(intent);
                }
            } catch (Exception e) {
                Log.e(TAG, "check: ", e);
            }
        }
    }
}

package cover;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and switches the device settings behind the swipe tools, and lets their icons watch them.
 * Changes made here are announced at once; changes made elsewhere arrive through a settings
 * observer and the system's state broadcasts.
 */
public class SystemSettings {

    /**
     * The value the observer hands out; callbacks re-read the setting they show.
     */
    public static class SystemState {
    }

    /**
     * A position in a list of steps (e.g. volume fractions): index is the step nearest the
     * current value.
     */
    public static class Step {
        public final float[] steps;
        public final int index;

        Step(float[] steps, int index) {
            this.steps = steps;
            this.index = index;
        }
    }

    private static Observer observer;

    /**
     * Keyed on the application context, so every caller shares one observer and no activity is
     * held by it. A different application context, as a new Application in tests brings, gets a
     * fresh observer.
     */
    public static synchronized IconBinder.Source<SystemState> observe(Context context) {
        if (observer == null || observer.context != context.getApplicationContext()) {
            observer = new Observer(context.getApplicationContext());
        }
        return observer;
    }

    /**
     * Announces a change made by this class at once, without waiting for the settings observer or
     * a broadcast. Does nothing until observe has run.
     */
    private static void notifyChanged() {
        Observer o = observer;
        if (o != null) {
            o.notifyListeners();
        }
    }

    // ===== rotation =====

    public static int getRotationMode(Context context) {
        // 0 when the setting is absent, the same scale setRotationMode writes.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    public static void setRotationMode(Context context, int mode) {
        putSystemInt(context, Settings.System.ACCELEROMETER_ROTATION, mode);
    }

    // ===== screen-off timeout =====

    /**
     * Index of the first interval at or above the current timeout; the last one if all are
     * shorter.
     */
    public static int getScreenOffTimeoutLevel(Context context, long[] intervals) {
        // Falls back to the first interval when the setting is missing. intervals must be
        // non-empty and ascending. E.g. {15000, 30000, 60000} with a timeout of 45000 gives 2, and
        // 120000 gives 2 as well.
        long timeout = Settings.System.getLong(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, intervals[0]);
        for (int i = 0; i < intervals.length; i++) {
            if (timeout <= intervals[i]) {
                return i;
            }
        }
        return intervals.length - 1;
    }

    public static void switchScreenOffTimeout(Context context, long[] intervals) {
        // Steps one interval on and wraps to the first: with three intervals, level 2 goes to 0.
        // putInt takes an int, so each interval must fit in one.
        int next = (getScreenOffTimeoutLevel(context, intervals) + 1) % intervals.length;
        putSystemInt(context, Settings.System.SCREEN_OFF_TIMEOUT, (int) intervals[next]);
    }

    // ===== brightness =====

    /**
     * Index of the level nearest the current manual brightness.
     */
    public static int getBrightnessLevel(Context context, int[] levels) {
        // levels must be non-empty. Ties keep the lower index, because only a strictly smaller
        // distance moves best. E.g. {30, 100, 255} with brightness 65 gives 0, since both are 35
        // away.
        int brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, levels[0]);
        int best = 0;
        for (int i = 1; i < levels.length; i++) {
            if (Math.abs(levels[i] - brightness) < Math.abs(levels[best] - brightness)) {
                best = i;
            }
        }
        return best;
    }

    public static void switchBrightness(Context context, int[] levels) {
        int next = (getBrightnessLevel(context, levels) + 1) % levels.length;
        // Turns automatic brightness off first, so the level written next is the one in effect.
        putSystemInt(context, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        putSystemInt(context, Settings.System.SCREEN_BRIGHTNESS, levels[next]);
    }

    // ===== bluetooth =====

    private static BluetoothAdapter getBluetoothAdapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : null;
    }

    public static boolean isBluetoothEnabled(Context context) {
        BluetoothAdapter adapter = getBluetoothAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    @SuppressWarnings("deprecation")
    public static void setBluetoothEnabled(Context context, boolean enabled) {
        BluetoothAdapter adapter = getBluetoothAdapter(context);
        if (adapter == null) {
            return;
        }
        try {
            if (enabled) {
                adapter.enable();
            } else {
                adapter.disable();
            }
        } catch (SecurityException e) {
            // BLUETOOTH_CONNECT not granted: the state stays as it is.
        }
        // Runs even when the call was refused or is still in progress. The adapter's state
        // broadcast later brings the final state.
        notifyChanged();
    }

    // ===== wifi =====

    public static boolean isWifiEnabled(Context context) {
        // Taken from the application context, so the WifiManager does not hold on to an activity.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    @SuppressWarnings("deprecation")
    public static void setWifiEnabled(Context context, boolean enabled) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            // The outcome is not read. The WIFI_STATE_CHANGED broadcast reports what really
            // happened.
            wifiManager.setWifiEnabled(enabled);
        }
        notifyChanged();
    }

    // ===== ringer =====

    /**
     * 0 silent, 1 vibrate, 2 normal (AudioManager's ringer modes).
     */
    public static int getRingerModeLevel(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Falls back to normal when there is no audio service.
        return audioManager != null ? audioManager.getRingerMode() : AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * Normal, then vibrate, then silent, then normal again.
     */
    public static void switchRingerMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        int next;
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                next = AudioManager.RINGER_MODE_VIBRATE;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                next = AudioManager.RINGER_MODE_SILENT;
                break;
            // Silent and any other mode go back to normal.
            default:
                next = AudioManager.RINGER_MODE_NORMAL;
                break;
        }
        try {
            audioManager.setRingerMode(next);
        } catch (SecurityException e) {
            // Silent needs Do Not Disturb access: ask the user for it.
            startSettings(context, new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
        }
        // Runs even when the change was refused, so icons re-read the unchanged mode.
        notifyChanged();
    }

    // ===== music volume =====

    /**
     * Music volume as a fraction of its maximum, 0 to 1.
     */
    public static float getMusicVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return 0;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A max of 0 would divide by zero, so such a stream counts as 0. E.g. volume 7 of max 15
        // gives 0.4667.
        return max > 0 ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) max : 0;
    }

    /**
     * steps must be non-empty, and ties go to the lower index. The Step keeps the array itself,
     * not a copy.
     */
    public static Step findStep(float[] steps, float value) {
        int best = 0;
        for (int i = 1; i < steps.length; i++) {
            if (Math.abs(steps[i] - value) < Math.abs(steps[best] - value)) {
                best = i;
            }
        }
        return new Step(steps, best);
    }

    public static int getMusicVolumeLevel(Context context, Step step) {
        // The index was fixed when findStep made the Step. The current volume is not read again
        // here.
        return step.index;
    }

    /**
     * Moves the music volume on to the step after the given one, wrapping to the first.
     */
    public static void setMusicVolume(Context context, Step step) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        // E.g. steps {0, 0.5, 1}: index 2 wraps to 0 (mute), and index 0 with max 15 goes to 0.5,
        // giving 7.5, which rounds to 8.
        float fraction = step.steps[(step.index + 1) % step.steps.length];
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Flags 0 means no volume panel and no sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(max * fraction), 0);
        notifyChanged();
    }

    // ===== airplane mode =====

    public static boolean isAirplaneModeOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    // ===== mobile data =====

    public static boolean isMobileDataEnabled(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // isDataEnabled exists from API 26 (O) and can throw SecurityException. Both cases
            // fall back to the "mobile_data" global setting, which is 0 when absent.
            if (telephonyManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return telephonyManager.isDataEnabled();
            }
        } catch (SecurityException e) {
            // falls back to the global setting below
        }
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) != 0;
    }

    /**
     * Only privileged apps may switch mobile data; for others this returns false.
     */
    @SuppressWarnings("deprecation")
    public static boolean setMobileDataEnabled(Context context, boolean enabled) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Releases before API 26 report false without trying.
        if (telephonyManager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        try {
            telephonyManager.setDataEnabled(enabled);
        } catch (Exception e) {
            return false;
        }
        notifyChanged();
        return true;
    }

    public static boolean openMobileDataSettings(Context context) {
        // Returns false when no activity takes the intent.
        return startSettings(context, new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
    }

    // ===== helpers =====

    /**
     * Writing system settings needs the "modify system settings" grant; without it the grant
     * screen opens instead.
     */
    private static void putSystemInt(Context context, String name, int value) {
        try {
            Settings.System.putInt(context.getContentResolver(), name, value);
        } catch (SecurityException e) {
            // The package URI opens the grant page for this app itself.
            startSettings(context, new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + context.getPackageName())));
        }
        // Runs whether or not the write happened.
        notifyChanged();
    }

    private static boolean startSettings(Context context, Intent intent) {
        try {
            // NEW_TASK lets an application or service context start the screen. Any failure, such
            // as no matching activity, returns false.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Watches system and global settings plus the state broadcasts while anyone listens.
     */
    static class Observer implements IconBinder.Source<SystemState> {
        final Context context;
        private final List<Runnable> listeners = new ArrayList<Runnable>();
        /**
         * Content changes are delivered on the main thread, as broadcasts are.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final ContentObserver contentObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                notifyListeners();
            }
        };
        private final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notifyListeners();
            }
        };

        Observer(Context context) {
            this.context = context;
        }

        @Override
        public SystemState get() {
            return new SystemState();
        }

        @Override
        public void addListener(Runnable listener) {
            // Duplicates are ignored. Only the first listener registers with the system, so
            // registration happens once.
            if (listeners.contains(listener)) {
                return;
            }
            if (listeners.isEmpty()) {
                register();
            }
            listeners.add(listener);
        }

        @Override
        public void removeListener(Runnable listener) {
            // Unregisters once the last listener has left.
            if (listeners.remove(listener) && listeners.isEmpty()) {
                unregister();
            }
        }

        void notifyListeners() {
            // Iterates a copy, so a listener may add or remove listeners while it runs.
            for (Runnable listener : new ArrayList<Runnable>(listeners)) {
                listener.run();
            }
        }

        private void register() {
            // true also covers descendant URIs, so any system or global setting change reaches all
            // listeners.
            context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.Global.CONTENT_URI, true, contentObserver);
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
            // This action has no public constant, so it is named by its string.
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");
            filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            // From Android 13 a runtime receiver must state whether other apps may reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }

        private void unregister() {
            context.getContentResolver().unregisterContentObserver(contentObserver);
            try {
                // Throws IllegalArgumentException for a receiver that is not registered.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // not registered
            }
        }
    }
}

package com.google.android.gms.swipe;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.solid.common.Common;

import cover.ConfigStore;
import cover.NamedLogger;
import cover.LoggerFactory;
import cover.SwipeManager;
import cover.SwipeSettings;

/**
 * Started-only service: every settings change arrives as a start intent whose action picks the
 * SwipeManager update and whose "config" extra carries the serialized SwipeSettings.
 */
public class Swipe extends Service {
	private static final NamedLogger logger = LoggerFactory.getLogger(Swipe.class.getSimpleName());

	public static SwipeSettings getConfig(Context context) {
		return SwipeManager.loadConfig(context);
	}

	public static SwipeSettings readConfig(Intent intent) {
		return ConfigStore.fromBytes(intent.getByteArrayExtra("config"), SwipeSettings.class);
	}

	public static SwipeSettings readConfig(Intent intent, SwipeSettings defaultSettings) {
		SwipeSettings settings = ConfigStore.fromBytes(intent.getByteArrayExtra("config"), SwipeSettings.class);
		// Falls back to defaultSettings whenever the "config" extra is absent or decodes to null.
		return settings == null ? defaultSettings : settings;
	}

	// When limited, the service is started through Common instead of directly.
	private static void sendIntent(Context context, Intent intent, boolean limited) {
		if (limited) {
			Common.startServiceSafely(context, Swipe.class, intent);
		} else {
			context.startService(intent);
		}
	}

	/**
	 * Every setter sends the whole settings object, not only the changed field. Serialization or
	 * start failures are logged and swallowed, so callers never see them.
	 */
	public static void init(Context context, SwipeSettings settings, boolean limited) {
		try {
			Intent intent = new Intent(context, Swipe.class);
			intent.setAction("com.google.android.gms.swipe.INIT");
			intent.putExtra("config", ConfigStore.toBytes(settings));
			sendIntent(context, intent, limited);
		} catch (Exception e) {
			logger.error("init: ", e);
		}
	}

	public static void setEnable(Context context, SwipeSettings settings, boolean limited) {
		try {
			Intent intent = new Intent(context, Swipe.class);
			intent.setAction("com.google.android.gms.swipe.ENABLE");
			intent.putExtra("config", ConfigStore.toBytes(settings));
			sendIntent(context, intent, limited);
		} catch (Exception e) {
			logger.error("setEnable: ", e);
		}
	}

	public static void setUseFloating(Context context, SwipeSettings settings, boolean limited) {
		try {
			Intent intent = new Intent(context, Swipe.class);
			intent.setAction("com.google.android.gms.swipe.USE_FLOATING");
			intent.putExtra("config", ConfigStore.toBytes(settings));
			sendIntent(context, intent, limited);
		} catch (Exception e) {
			logger.error("setUseFloating: ", e);
		}
	}

	public static void setUseCorner(Context context, SwipeSettings settings, boolean limited) {
		try {
			Intent intent = new Intent(context, Swipe.class);
			intent.setAction("com.google.android.gms.swipe.USE_CORNER");
			intent.putExtra("config", ConfigStore.toBytes(settings));
			sendIntent(context, intent, limited);
		} catch (Exception e) {
			logger.error("setUseCorner: ", e);
		}
	}

	public static void setCornerPosition(Context context, SwipeSettings settings, boolean limited) {
		try {
			Intent intent = new Intent(context, Swipe.class);
			intent.setAction("com.google.android.gms.swipe.CORNER_POSITION");
			intent.putExtra("config", ConfigStore.toBytes(settings));
			sendIntent(context, intent, limited);
		} catch (Exception e) {
			logger.error("setCornerPosition: ", e);
		}
	}

	public static void setCornerScale(Context context, SwipeSettings settings, boolean limited) {
		try {
			Intent intent = new Intent(context, Swipe.class);
			intent.setAction("com.google.android.gms.swipe.CORNER_SCALE");
			intent.putExtra("config", ConfigStore.toBytes(settings));
			sendIntent(context, intent, limited);
		} catch (Exception e) {
			logger.error("setCornerScale: ", e);
		}
	}

	public static void setShowOnType(Context context, SwipeSettings settings, boolean limited) {
		try {
			Intent intent = new Intent(context, Swipe.class);
			intent.setAction("com.google.android.gms.swipe.SHOW_ON_TYPE");
			intent.putExtra("config", ConfigStore.toBytes(settings));
			sendIntent(context, intent, limited);
		} catch (Exception e) {
			logger.error("setShowOnType: ", e);
		}
	}

	public static void setShowOnExcludeApps(Context context, SwipeSettings settings, boolean limited) {
		try {
			Intent intent = new Intent(context, Swipe.class);
			intent.setAction("com.google.android.gms.swipe.SHOW_ON_EXCLUDE_APPS");
			intent.putExtra("config", ConfigStore.toBytes(settings));
			sendIntent(context, intent, limited);
		} catch (Exception e) {
			logger.error("setShowOnExcludeApps: ", e);
		}
	}

	/**
	 * Goes out as a broadcast rather than to the service, and setPackage limits delivery to
	 * receivers in this app's own package.
	 */
	public static void notifyConfigUpdated(Context context, SwipeSettings settings) {
		try {
			Intent intent = new Intent("com.google.android.gms.swipe.CONFIG_UPDATED");
			intent.putExtra("config", ConfigStore.toBytes(settings));
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		} catch (Exception e) {
			logger.error("onConfigUpdated: ", e);
		}
	}

	/**
	 * Binding is not supported; clients only start the service with intents.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		logger.debug("onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		logger.debug("onDestroy");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent can be null when the system restarts the service, so the action stays null
		// and no branch below runs.
		String action = intent != null ? intent.getAction() : null;
		// These are separate ifs rather than else-if, but an intent has one action, so at most one
		// branch runs.
		if ("com.google.android.gms.swipe.INIT".equals(action)) {
			// Settings can be null here if the extra is missing or does not decode; only the
			// two-argument readConfig substitutes a default.
			SwipeSettings settings = readConfig(intent);
			SwipeManager.getInstance(this).start(settings);
		}
		if ("com.google.android.gms.swipe.ENABLE".equals(action)) {
			SwipeSettings settings = readConfig(intent);
			SwipeManager.getInstance(this).updateEnable(settings);
		}
		if ("com.google.android.gms.swipe.USE_FLOATING".equals(action)) {
			SwipeSettings settings = readConfig(intent);
			SwipeManager.getInstance(this).updateUseFloating(settings);
		}
		if ("com.google.android.gms.swipe.USE_CORNER".equals(action)) {
			SwipeSettings settings = readConfig(intent);
			SwipeManager.getInstance(this).updateUseCorner(settings);
		}
		if ("com.google.android.gms.swipe.CORNER_POSITION".equals(action)) {
			SwipeSettings settings = readConfig(intent);
			SwipeManager.getInstance(this).updateCornerPosition(settings);
		}
		if ("com.google.android.gms.swipe.CORNER_SCALE".equals(action)) {
			SwipeSettings settings = readConfig(intent);
			SwipeManager.getInstance(this).updateScale(settings);
		}
		if ("com.google.android.gms.swipe.SHOW_ON_TYPE".equals(action)) {
			SwipeSettings settings = readConfig(intent);
			SwipeManager.getInstance(this).updateShowOnType(settings);
		}
		if ("com.google.android.gms.swipe.SHOW_ON_EXCLUDE_APPS".equals(action)) {
			SwipeSettings settings = readConfig(intent);
			SwipeManager.getInstance(this).updateShowOnExcludeApps(settings);
		}
		// The restart behaviour comes from the base class result; nothing here overrides it.
		return super.onStartCommand(intent, flags, startId);
	}
}

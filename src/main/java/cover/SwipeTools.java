package cover;

import android.app.ActivityManager;
import com.easy.quick.swipe.R;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.view.WindowManager;

import com.elvodex.ui.SettingActivity;
import com.solid.util.torch.TorchPanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

/**
 * 起動アイテム／ツールバー項目の共通ロジック。
 * 端末内アプリ一覧、最近使ったアプリ、システム設定トグル、アイテムの追加／削除／JSON 永続化を集約する。
 */
public class SwipeTools {

	// ===== 端末内アプリ一覧 =====

	static private List<AppIcon> cachedApps;

	/**
	 * 端末内の起動可能アプリを label 昇順で取得する。自分自身のパッケージは除外する。
	 */
	@SuppressWarnings({ "unused" })
	static public List<AppIcon> getLaunchableApps(Context context) {
		final PackageManager packageManager = context.getPackageManager();

		final Intent queryKeyIntent = new Intent(Intent.ACTION_MAIN);
		queryKeyIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		// Every activity matching MAIN plus LAUNCHER is returned, so an app with several launcher
		// activities yields several entries with the same package name.
		final List<ResolveInfo> installedPackages = packageManager.queryIntentActivities(queryKeyIntent, 0);
		final List<AppIcon> installedAppList = new ArrayList<AppIcon>();
		if (null != installedPackages && installedPackages.size() > 0) {
			final String ownPackageName = context.getPackageName();
			// The ResolveInfo list is sorted by display label before the loop, and entries are
			// appended in that order, which gives the result its order.
			Collections.sort(installedPackages, new ResolveInfo.DisplayNameComparator(packageManager));
			for (ResolveInfo resolveInfo : installedPackages) {
				final String packageName = resolveInfo.activityInfo.packageName;
				if (ownPackageName.equals(packageName)) {
					continue;
				}
				final String label = StringUtils.asString(resolveInfo.loadLabel(packageManager));
				final Intent launcherIntent = packageManager.getLaunchIntentForPackage(packageName);
				// getLaunchIntentForPackage can return null. In that case an explicit intent to
				// the resolved activity class is built, so each entry still carries an intent.
				Intent intent = (null == launcherIntent) ? createComponentIntent(packageName, resolveInfo.activityInfo.name) : launcherIntent;
				final AppIcon appIcon = new AppIcon();
				appIcon.setLabel(label);
				appIcon.setPackageName(packageName);
				appIcon.setIntent(intent);
				installedAppList.add(appIcon);
			}
		}
		return installedAppList;
	}

	/**
	 * 端末内アプリの起動可能一覧をキャッシュ付きで取得する。
	 */
	static public List<AppIcon> getCachedLaunchableApps(Context context) {
		// The first call fills the cache, and later calls return that same list object whatever
		// context they pass. The list is replaced only by removeAppFromCache or insertAppAtFront.
		if (null != cachedApps) {
			return cachedApps;
		}
		cachedApps = getLaunchableApps(context);
		return cachedApps;
	}

	static public void removeAppFromCache(String packageName) {
		if (null != cachedApps) {
			// removeTool builds a new list, so a list handed out earlier by
			// getCachedLaunchableApps keeps its old contents.
			cachedApps = removeTool(cachedApps, packageName);
		}
	}

	/**
	 * 更新済みアプリの {@link AppIcon} を cachedApps の先頭に差し込む。
	 */
	static public void insertAppAtFront(Context context, String packageName) {
		// Nothing is done before the cache exists; the app will appear once a full query builds
		// the cache.
		if (null == cachedApps) {
			return;
		}
		try {
			// Existing entries for the package are removed first, so on success the app appears
			// exactly once, at index 0.
			final List<AppIcon> appList = removeTool(cachedApps, packageName);
			final PackageManager packageManager = context.getPackageManager();
			// This call throws when the package is not installed, and the catch below then leaves
			// the cache as it was.
			final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
			final String label = StringUtils.asString(applicationInfo.loadLabel(packageManager));
			final Intent intent = packageManager.getLaunchIntentForPackage(packageName);
			// The cache is replaced only when a launch intent exists; otherwise it keeps its old
			// entries, including any for this package.
			if (null != intent) {
				final AppIcon appIcon = new AppIcon();
				appIcon.setLabel(label);
				appIcon.setPackageName(packageName);
				appIcon.setIntent(intent);
				appList.add(0, appIcon);
				cachedApps = appList;
			}
		} catch (Exception e) {
			// パッケージ取得失敗時は無視
		}
	}

	// ===== 最近使ったアプリ =====

	/**
	 * UsageStats API で最終使用時刻順の最近使ったアプリ一覧を取得する。取得できない場合は null。
	 */
	static public List<AppIcon> getUsageStatsApps(Context context, List<AppIcon> toolList) {
		// UsageStatsManager exists only from Lollipop, so older devices get null and
		// getRecentOrUsedApps falls back to recent tasks.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return null;
		}
		final List<AppIcon> usedToolList = new ArrayList<>();
		try {
			final UsageStatsManager statsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
			final long endTime = System.currentTimeMillis();
			// The query looks back one day: 1000 x 60 x 60 x 24 = 86,400,000 ms, which still fits
			// in an int before it widens to long.
			final long oneDay = 1000 * 60 * 60 * 24;
			final List<UsageStats> usageStatsList = statsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, endTime - oneDay, endTime);

			if (usageStatsList != null) {
				// Stats are sorted newest first. The difference is mapped to -1, 1 or 0 instead of
				// being cast to int, because a cast would flip the sign for gaps beyond the int
				// range, such as 3,000,000,000 ms.
				Collections.sort(usageStatsList, new Comparator<UsageStats>() {
					@Override
					public int compare(UsageStats a, UsageStats b) {
						long r = a.getLastTimeUsed() - b.getLastTimeUsed();
						return (r > 0) ? -1 : (r < 0) ? 1 : 0;
					}
				});

				final String ownPackageName = context.getPackageName();
				for (UsageStats usageStats : usageStatsList) {
					final String packageName = usageStats.getPackageName();
					if (ownPackageName.equals(packageName)) {
						continue;
					}
					// 同じアプリが複数ある場合は無視
					if (null != findTool(usedToolList, packageName)) {
						continue;
					}
					// Only packages present in toolList become entries, so the result reuses the
					// caller's AppIcon objects and drops stats for unlisted packages.
					AppIcon appIcon = findTool(toolList, packageName);
					if (null != appIcon) {
						usedToolList.add(appIcon);
					}
					// The loop stops once 12 distinct apps have been collected.
					if (usedToolList.size() >= 12) {
						break;
					}
				}
				// When stats exist but none match, an empty list is returned rather than null;
				// getRecentOrUsedApps still falls back because it also checks the size.
				return usedToolList;
			}
		} catch (Throwable e) {
			// UsageStats API 取得失敗時は null を返す (利用側でフォールバック)
		}
		// This is reached when the query returns null or anything inside the try throws.
		return null;
	}

	/**
	 * This is the fallback source. It asks for at most 12 recent tasks, including excluded ones,
	 * and maps each task's base component package to an entry in toolList. Unlike
	 * getUsageStatsApps it does not de-duplicate, so two tasks of one app give two entries.
	 * Failures are only logged, and whatever was collected before them is returned.
	 */
	static public List<AppIcon> getRecentTaskApps(Context context, List<AppIcon> toolList) {
		final List<AppIcon> recentToolList = new ArrayList<>();

		try {
			final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			@SuppressWarnings("deprecation")
			final List<ActivityManager.RecentTaskInfo> recentTaskList = activityManager.getRecentTasks(12, ActivityManager.RECENT_WITH_EXCLUDED);

			if (null != recentTaskList) {
				final String packageName = context.getPackageName();
				for (ActivityManager.RecentTaskInfo recentTaskInfo : recentTaskList) {
					final ComponentName component = recentTaskInfo.baseIntent.getComponent();
					final String checkPackageName = component.getPackageName();
					if (packageName.equals(checkPackageName)) {
						continue;
					}
					AppIcon appIcon = findTool(toolList, checkPackageName);
					if (null != appIcon) {
						recentToolList.add(appIcon);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return recentToolList;
	}

	static public List<AppIcon> getRecentOrUsedApps(Context context, List<AppIcon> toolList) {
		// Usage stats are preferred, and recent tasks are used when they give null or an empty
		// list.
		List<AppIcon> recentToolList = getUsageStatsApps(context, toolList);
		if (null == recentToolList || recentToolList.size() <= 0) {
			recentToolList = getRecentTaskApps(context, toolList);
		}
		return recentToolList;
	}

	// ===== ツール一覧 / トグル =====

	static private List<AppIcon> cachedTools;

	/**
	 * Screen-off timeout choices in ms: 30 s, 1 min, 2 min, 5 min, 10 min and 24 h. The icon level
	 * in bindToolIcon and the switch step in launchTool both use this same array.
	 */
	static final long[] INTERVALS_MS = new long[] { 30000, 60000, 120000, 300000, 600000, 86400000 };
	/**
	 * Four brightness steps from 0 to 255, 85 apart, shared by bindToolIcon and launchTool.
	 */
	static final int[] LEVELS = new int[] { 0, 85, 170, 255 };
	/**
	 * Four volume fractions that SystemSettings.findStep matches against the current music volume,
	 * both for the icon level and when stepping the volume.
	 */
	static final float[] FRACTIONS = new float[] { 0.0f, 0.33f, 0.66f, 1.0f };

	static public List<AppIcon> buildToolList(Context context) {
		List<AppIcon> toolList = new ArrayList<AppIcon>();
		final Resources resources = context.getResources();

		// ツールバー設定画面を開くアイコンを一番先に表示する
		Intent settingIntent = null;
		try {
			// The SDK's settings action is looked up among this app's own activities, and the
			// first match becomes an explicit component intent.
			final String settingsAction = SwipeSdk.getSettingsAction(context);
			final Intent queryIntent = new Intent(settingsAction);
			queryIntent.setPackage(context.getPackageName());
			final PackageManager packageManager = context.getPackageManager();
			final List<ResolveInfo> activities = packageManager.queryIntentActivities(queryIntent, 0);
			if (null != activities && activities.size() > 0) {
				final ResolveInfo ri = activities.get(0);
				settingIntent = new Intent();
				settingIntent.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
			} else {
				settingIntent = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This branch is also reached when the lookup threw, because the catch above only logs.
		if (null == settingIntent) {
			// 見つからない場合は SettingActivity を開く
			settingIntent = new Intent(context, SettingActivity.class);
		}
		toolList.add(createTool(resources, "tool://swipe_setting", R.string.swipe_tool_swipe_setting, R.drawable.swipe_tool_swipe_setting, settingIntent));

		toolList.add(createTool(resources, "tool://flashlight", R.string.swipe_tool_flashlight, R.drawable.swipe_tool_flashlight, null));
		toolList.add(createTool(resources, "tool://calculator", R.string.swipe_tool_calculator, R.drawable.swipe_tool_calculator, null));
		toolList.add(createTool(resources, "tool://rotation_status", R.string.swipe_tool_rotation_status, R.drawable.swipe_tool_rotation_status, null));
		toolList.add(createTool(resources, "tool://screen_off_timeout", R.string.swipe_tool_screen_off_timeout, R.drawable.swipe_tool_screen_off_timeout, null));
		toolList.add(createTool(resources, "tool://brightness", R.string.swipe_tool_brightness, R.drawable.swipe_tool_brightness, null));
		// Alarm, camera, system settings and airplane mode carry their own intents, so launchTool
		// starts those activities and never toggles anything for them.
		toolList.add(createTool(resources, "tool://alarm", R.string.swipe_tool_alarm, R.drawable.swipe_tool_alarm,
				new Intent("android.intent.action.SET_ALARM")));
		toolList.add(createTool(resources, "tool://bluetooth", R.string.swipe_tool_bluetooth, R.drawable.swipe_tool_bluetooth, null));
		toolList.add(createTool(resources, "tool://wifi", R.string.swipe_tool_wifi, R.drawable.swipe_tool_wifi, null));
		toolList.add(createTool(resources, "tool://camera", R.string.swipe_tool_camera, R.drawable.swipe_tool_camera,
				new Intent("android.media.action.STILL_IMAGE_CAMERA")));
		toolList.add(createTool(resources, "tool://ringer_mode", R.string.swipe_tool_ringer_mode, R.drawable.swipe_tool_ringer_mode, null));
		toolList.add(createTool(resources, "tool://music_volume", R.string.swipe_tool_music_volume, R.drawable.swipe_tool_music_volume, null));
		toolList.add(createTool(resources, "tool://setting", R.string.swipe_tool_setting, R.drawable.swipe_tool_setting,
				new Intent("android.settings.SETTINGS")));
		toolList.add(createTool(resources, "tool://airplane_mode", R.string.swipe_tool_airplane_mode, R.drawable.swipe_tool_airplane_mode,
				new Intent("android.settings.AIRPLANE_MODE_SETTINGS")));
		toolList.add(createTool(resources, "tool://mobile_data", R.string.swipe_tool_mobile_data, R.drawable.swipe_tool_mobile_data, null));
		toolList.add(createTool(resources, "tool://calendar", R.string.swipe_tool_calendar, R.drawable.swipe_tool_calendar, null));
		return toolList;
	}

	static public List<AppIcon> getToolList(Context context) {
		// The list is built once and shared, so labels stay as they were read from the first
		// context's resources.
		if (null != cachedTools) {
			return cachedTools;
		}
		cachedTools = buildToolList(context);
		return cachedTools;
	}

	/**
	 * システム設定ツールのデフォルト選択を返す。
	 */
	static public List<AppIcon> getDefaultToolPicks(Context context, List<AppIcon> toolList) {
		// Nine tools are picked by key in this order. findTool returns null for a key missing from
		// toolList, and that null is still added, so the result can contain null entries.
		List<AppIcon> toolPickList = new ArrayList<AppIcon>();
		toolPickList.add(findTool(toolList, "tool://brightness"));
		toolPickList.add(findTool(toolList, "tool://ringer_mode"));
		toolPickList.add(findTool(toolList, "tool://music_volume"));
		toolPickList.add(findTool(toolList, "tool://camera"));
		toolPickList.add(findTool(toolList, "tool://rotation_status"));
		toolPickList.add(findTool(toolList, "tool://flashlight"));
		toolPickList.add(findTool(toolList, "tool://wifi"));
		toolPickList.add(findTool(toolList, "tool://mobile_data"));
		toolPickList.add(findTool(toolList, "tool://swipe_setting"));
		return toolPickList;
	}

	/**
	 * Sets up a live icon state for the toggle-style tools. Each branch binds the view to an
	 * observable source and, on every result, maps the current state to an icon level. Keys
	 * without a branch, and the flashlight when torchPanel is null, get no binding and keep their
	 * current level.
	 */
	static public void bindToolIcon(final Context context, final SwipeItemView icon, final AppIcon toolItem, final TorchPanel torchPanel) {
		final String packageName = toolItem.getPackageName();
		if ("tool://flashlight".equals(packageName) && null != torchPanel) {
			IconBinder.bind(
					icon,
					torchPanel.getTorchState(),
					new IconBinder.IconCallback<SwipeItemView, ToggleState.ToggleResult>() {
						@Override
						public void onResult(SwipeItemView v, ToggleState.ToggleResult result) {
							// The flashlight level comes from the result itself, 1 for on and 0
							// for off. The other branches ignore their result argument and query
							// SystemSettings again instead.
							final int level = (result.enabled ? 1 : 0);
							icon.setIconLevel(level);
						}
					});
		}

		if ("tool://calculator".equals(packageName)) {
			// nothing!
		}

		if ("tool://rotation_status".equals(packageName)) {
			IconBinder.bind(icon, SystemSettings.observe(context), new IconBinder.IconCallback<SwipeItemView, SystemSettings.SystemState>() {
				@Override
				public void onResult(SwipeItemView v, SystemSettings.SystemState systemState) {
					final int rotationMode = SystemSettings.getRotationMode(context);
					// Any non-zero rotation mode shows level 1.
					final int level = (rotationMode == 0) ? 0 : 1;
					icon.setIconLevel(level);
				}
			});
		}

		if ("tool://screen_off_timeout".equals(packageName)) {
			IconBinder.bind(icon, SystemSettings.observe(context), new IconBinder.IconCallback<SwipeItemView, SystemSettings.SystemState>() {
				@Override
				public void onResult(SwipeItemView v, SystemSettings.SystemState systemState) {
					// The level comes from comparing the current timeout with INTERVALS_MS, the
					// same array launchTool steps through.
					final int level = SystemSettings.getScreenOffTimeoutLevel(context, INTERVALS_MS);
					icon.setIconLevel(level);
				}
			});
		}

		if ("tool://brightness".equals(packageName)) {
			IconBinder.bind(icon, SystemSettings.observe(context), new IconBinder.IconCallback<SwipeItemView, SystemSettings.SystemState>() {
				@Override
				public void onResult(SwipeItemView v, SystemSettings.SystemState systemState) {
					final int level = SystemSettings.getBrightnessLevel(context, LEVELS);
					icon.setIconLevel(level);
				}
			});
		}

		if ("tool://bluetooth".equals(packageName)) {
			IconBinder.bind(icon, SystemSettings.observe(context), new IconBinder.IconCallback<SwipeItemView, SystemSettings.SystemState>() {
				@Override
				public void onResult(SwipeItemView v, SystemSettings.SystemState systemState) {
					final boolean bluetoothEnabled = SystemSettings.isBluetoothEnabled(context);
					final int level = (bluetoothEnabled ? 1 : 0);
					icon.setIconLevel(level);
				}
			});
		}

		if ("tool://wifi".equals(packageName)) {
			IconBinder.bind(icon, SystemSettings.observe(context), new IconBinder.IconCallback<SwipeItemView, SystemSettings.SystemState>() {
				@Override
				public void onResult(SwipeItemView v, SystemSettings.SystemState systemState) {
					final boolean wifiEnabled = SystemSettings.isWifiEnabled(context);
					final int level = (wifiEnabled ? 1 : 0);
					icon.setIconLevel(level);
				}
			});
		}

		if ("tool://ringer_mode".equals(packageName)) {
			IconBinder.bind(icon, SystemSettings.observe(context), new IconBinder.IconCallback<SwipeItemView, SystemSettings.SystemState>() {
				@Override
				public void onResult(SwipeItemView v, SystemSettings.SystemState systemState) {
					final int level = SystemSettings.getRingerModeLevel(context);
					icon.setIconLevel(level);
				}
			});
		}

		if ("tool://music_volume".equals(packageName)) {
			IconBinder.bind(icon, SystemSettings.observe(context), new IconBinder.IconCallback<SwipeItemView, SystemSettings.SystemState>() {
				@Override
				public void onResult(SwipeItemView v, SystemSettings.SystemState systemState) {
					// The current volume is first turned into a step within FRACTIONS, and that
					// step is then turned into the icon level.
					final int level = SystemSettings.getMusicVolumeLevel(context,
							SystemSettings.findStep(FRACTIONS, SystemSettings.getMusicVolume(context)));
					icon.setIconLevel(level);
				}
			});
		}

		if ("tool://airplane_mode".equals(packageName)) {
			IconBinder.bind(icon, SystemSettings.observe(context), new IconBinder.IconCallback<SwipeItemView, SystemSettings.SystemState>() {
				@Override
				public void onResult(SwipeItemView v, SystemSettings.SystemState systemState) {
					final boolean on = SystemSettings.isAirplaneModeOn(context);
					final int level = (on ? 1 : 0);
					icon.setIconLevel(level);
				}
			});
		}

		if ("tool://mobile_data".equals(packageName)) {
			IconBinder.bind(icon, SystemSettings.observe(context), new IconBinder.IconCallback<SwipeItemView, SystemSettings.SystemState>() {
				@Override
				public void onResult(SwipeItemView v, SystemSettings.SystemState systemState) {
					final boolean on = SystemSettings.isMobileDataEnabled(context);
					final int level = (on ? 1 : 0);
					icon.setIconLevel(level);
				}
			});
		}
	}

	/**
	 * A stored Intent always takes priority, so a tool built with an Intent never reaches the key
	 * branches. The result is true for the intent, calculator and calendar paths, and for mobile
	 * data only when the settings fallback runs and reports true. The toggle paths leave it false
	 * even when they acted.
	 */
	static public boolean launchTool(final Context context, AppIcon toolItem, final TorchPanel torchPanel) {
		boolean result = false;
		if (null != toolItem) {
			Intent intent = toolItem.getIntent();
			if (null != intent) {
				// A copy of the stored intent gets FLAG_ACTIVITY_NEW_TASK, which startActivity
				// needs when the context is not an activity; the stored intent itself is left
				// unchanged.
				context.startActivity(withNewTaskFlag(intent, true));
				result = true;
			} else {
				final String packageName = toolItem.getPackageName();
				if ("tool://flashlight".equals(packageName)) {
					if (null != torchPanel) {
						torchPanel.toggle();
					}
				} else if ("tool://calculator".equals(packageName)) {
					AppInfoUtils.openCalculator(context);
					result = true;
				} else if ("tool://rotation_status".equals(packageName)) {
					int rotationMode = SystemSettings.getRotationMode(context);
					// Switches between mode 0 and mode 1; any non-zero mode counts as on and
					// becomes 0.
					int nextRotationMode = (rotationMode == 0) ? 1 : 0;
					SystemSettings.setRotationMode(context, nextRotationMode);
				} else if ("tool://screen_off_timeout".equals(packageName)) {
					SystemSettings.switchScreenOffTimeout(context, INTERVALS_MS);
				} else if ("tool://brightness".equals(packageName)) {
					SystemSettings.switchBrightness(context, LEVELS);
				} else if ("tool://bluetooth".equals(packageName)) {
					// Bluetooth, wifi and mobile data all read the current state and request the
					// opposite.
					boolean enabled = !SystemSettings.isBluetoothEnabled(context);
					SystemSettings.setBluetoothEnabled(context, enabled);
				} else if ("tool://wifi".equals(packageName)) {
					boolean enabled = !SystemSettings.isWifiEnabled(context);
					SystemSettings.setWifiEnabled(context, enabled);
				} else if ("tool://ringer_mode".equals(packageName)) {
					SystemSettings.switchRingerMode(context);
				} else if ("tool://music_volume".equals(packageName)) {
					SystemSettings.setMusicVolume(context,
							SystemSettings.findStep(FRACTIONS, SystemSettings.getMusicVolume(context)));
				} else if ("tool://mobile_data".equals(packageName)) {
					// The mobile data settings screen opens only when the direct change is
					// refused, and only then does its outcome become the result.
					boolean enabled = !SystemSettings.isMobileDataEnabled(context);
					if (!SystemSettings.setMobileDataEnabled(context, enabled)) { // 設定の変更ができない場合
						result = SystemSettings.openMobileDataSettings(context);
					}
				} else if ("tool://calendar".equals(packageName)) {
					// Builds a URI of the form CONTENT_URI/time/<current ms> for ACTION_VIEW,
					// which opens the calendar at the current time.
					final Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
					builder.appendPath("time");
					ContentUris.appendId(builder, System.currentTimeMillis());
					Intent calendarIntent = new Intent(Intent.ACTION_VIEW);
					calendarIntent.setData(builder.build());
					calendarIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(calendarIntent);
					result = true;
				}
			}
		}
		return result;
	}

	// ===== JSON 永続化 =====

	static public List<AppIcon> loadAppList(Context context, String prefsName, String key, List<AppIcon> toolList) {
		// Returns null when the key was never saved, so callers can tell "nothing saved" apart
		// from an empty list. Each stored key is otherwise resolved through findTool against
		// toolList, and keys with no match are dropped. If the JSON fails to parse, the entries
		// matched so far are returned.
		List<AppIcon> result = null;

		AppIcon appIcon;
		List<AppIcon> loadList = new ArrayList<AppIcon>();

		final SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		try {
			final String value = preferences.getString(key, null);
			if (null != value) {
				final JSONArray array = new JSONArray(value);
				for (int i = 0; i < array.length(); i++) {
					final String packageName = array.optString(i);
					appIcon = findTool(toolList, packageName);
					if (null != appIcon) {
						loadList.add(appIcon);
					}
				}
				result = loadList;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = loadList;
		}
		return result;
	}

	static public void saveAppList(Context context, String prefsName, String key, List<AppIcon> list) {
		final SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Add-button entries are stripped so that only real items are stored; a null list gives a
		// null string from toJsonString.
		final String saveString = toJsonString(removeAddButtons(list));
		// apply updates the in-memory preferences at once and writes to disk in the background.
		preferences.edit().putString(key, saveString).apply();
	}

	// ===== アイテム / Intent 構築 =====

	static public AppIcon createTool(Resources resources, String packageName, int labelResourceId, int iconResourceId, Intent intent) {
		AppIcon tool = new AppIcon();
		tool.setPackageName(packageName);
		// The label is resolved to text now, so a later change to the resources does not affect an
		// item that was already built.
		tool.setLabel(resources.getString(labelResourceId));
		tool.setIconResId(iconResourceId);
		tool.setIntent(intent);
		return tool;
	}

	static public Intent createComponentIntent(String packageName, String className) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(packageName, className));
		return intent;
	}

	static public Intent withNewTaskFlag(Intent intent, boolean enable) {
		Intent toolIntent = new Intent(intent);
		if (enable) {
			toolIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return toolIntent;
	}

	// ===== AppIcon リスト操作 =====

	static public AppIcon findTool(List<AppIcon> toolList, String findPackageName) {
		// Returns the first entry whose key matches exactly. A null list, a null key or no match
		// gives null, and null entries in the list are skipped.
		if (null == toolList || null == findPackageName) {
			return null;
		}
		for (AppIcon tool : toolList) {
			if (null != tool && findPackageName.equals(tool.getPackageName())) {
				return tool;
			}
		}
		return null;
	}

	/**
	 * The result follows keyList order, not toolList order. Unknown keys are dropped, and a
	 * repeated key yields the same AppIcon twice. A null on either input gives null.
	 */
	static public List<AppIcon> filterToolsByKeys(List<AppIcon> toolList, List<String> keyList) {
		List<AppIcon> result = null;
		if (null != toolList && null != keyList) {
			result = new ArrayList<AppIcon>(keyList.size());
			for (String key : keyList) {
				AppIcon appIcon = findTool(toolList, key);
				if (null != appIcon) {
					result.add(appIcon);
				}
			}
		}
		return result;
	}

	static public List<AppIcon> removeDuplicateTools(List<AppIcon> toolList) {
		// Keeps the first entry for each key and drops null entries. Entries with a null key are
		// all kept, because findTool never matches a null key.
		List<AppIcon> result = new ArrayList<AppIcon>(toolList.size());
		for (AppIcon tool : toolList) {
			if (null != tool) {
				if (null == findTool(result, tool.getPackageName())) {
					result.add(tool);
				}
			}
		}
		return result;
	}

	static public List<AppIcon> takeFirst(List<AppIcon> list, int count) {
		if (null == list) {
			return null;
		}
		// A copy of the first entries, so clearing the result never touches list (e.g. the app cache).
		return new ArrayList<AppIcon>(list.subList(0, Math.min(count, list.size())));
	}

	/**
	 * アイテムが add ボタン相当かを判定する。packageName 先頭が "add://" のものを add ボタンとみなす。
	 */
	static public boolean isAddButton(AppIcon item) {
		return null != item && null != item.getPackageName() && item.getPackageName().startsWith("add://");
	}

	/**
	 * 「アイコンを追加する」を末尾に追加する (maxCount に届かない場合のみ)。元リストから add を除去してから判定する。
	 */
	static public List<AppIcon> withAddButton(Context context, List<AppIcon> appList, int maxCount, String addPackageName) {
		// Works on a copy and removes any add entries first, so repeated calls never stack add
		// buttons. For example, with maxCount 4, three apps plus an old add entry give the three
		// apps and one new add entry, while four apps get no add entry.
		List<AppIcon> editList = new ArrayList<AppIcon>(appList);
		editList = removeAddButtons(editList);
		if (editList.size() < maxCount) {
			editList.add(new AppIcon(addPackageName, R.drawable.swipe_item_edit_add, context.getString(R.string.swipe_item_edit_add)));
		}
		return editList;
	}

	/**
	 * packageName で指定したアイテムを除いた新しいリストを返す (元リストは変更しない)。null 入力には null を返す。
	 */
	static public List<AppIcon> removeTool(List<AppIcon> appList, String removePackageName) {
		if (null == appList) {
			return null;
		}
		final List<AppIcon> resultAppList = new ArrayList<AppIcon>();
		for (AppIcon appIcon : appList) {
			// Entries with a null key are dropped as well as the matching one. A null
			// removePackageName therefore removes only entries with a null key, plus null entries.
			if (null != appIcon && null != appIcon.getPackageName() && false == appIcon.getPackageName().equals(removePackageName)) {
				resultAppList.add(appIcon);
			}
		}
		return resultAppList;
	}

	static public List<AppIcon> removeAddButtons(List<AppIcon> appList) {
		if (null == appList) {
			return null;
		}
		final List<AppIcon> resultAppList = new ArrayList<AppIcon>();
		for (AppIcon appIcon : appList) {
			// Null entries and entries with a null key are dropped here as well as add buttons.
			if (null != appIcon && null != appIcon.getPackageName() && false == isAddButton(appIcon)) {
				resultAppList.add(appIcon);
			}
		}
		return resultAppList;
	}

	/**
	 * Only keys are saved, as a JSON array of strings that loadAppList maps back to AppIcon
	 * objects through findTool. A null list gives null, and entries with a null key are left out.
	 */
	static public String toJsonString(List<AppIcon> toolList) {
		String saveString = null;
		if (null != toolList) {
			JSONArray array = new JSONArray();
			for (AppIcon appIcon : toolList) {
				if (null != appIcon && null != appIcon.getPackageName()) {
					array.put(appIcon.getPackageName());
				}
			}
			saveString = array.toString();
		}
		return saveString;
	}

	/**
	 * Returns null for a null list and skips entries without a key, so the result can be shorter
	 * than the input.
	 */
	static public List<String> toPackageNames(List<AppIcon> appList) {
		List<String> resultList = null;
		if (null != appList) {
			resultList = new ArrayList<String>();
			for (AppIcon appIcon : appList) {
				if (null != appIcon && null != appIcon.getPackageName()) {
					resultList.add(appIcon.getPackageName());
				}
			}
		}
		return resultList;
	}

	static public int getOverlayWindowType() {
		// TYPE_TOAST is used from KITKAT up to but not including N (API 19 to 23), and
		// TYPE_SYSTEM_ALERT before that and on N; from O on only TYPE_APPLICATION_OVERLAY is allowed.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) ? WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
	}

}

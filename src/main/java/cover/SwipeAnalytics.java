/*
 * Reports interface and config-sync events to SwipeSdk.onEvent, either with null arguments or with
 * a map holding a single key. Boolean inputs are encoded before sending: side becomes 0 for left
 * and 1 for right, and toggles become the strings "1" and "0".
 */
package cover;

import java.util.HashMap;
import java.util.Map;

/**
 * Each method sends one named event through SwipeSdk; event names and argument keys are
 * passed as written, so renaming them changes what gets recorded.
 */
public class SwipeAnalytics {

    public static void reportConfigSuccess(String version) {
        // Each call builds its own map, so no argument map is shared between events.
        Map<String, Object> args = new HashMap<>();
        args.put("version", version);
        SwipeSdk.onEvent("sw_sync_config_success", args);
    }

    public static void reportConfigFail(String error) {
        Map<String, Object> args = new HashMap<>();
        // The error text goes under msg. SwipeManager.syncConfig passes either "empty" or the
        // server's message.
        args.put("msg", error);
        SwipeSdk.onEvent("sw_sync_config_fail", args);
    }

    public static void reportFloatingClick(boolean left) {
        Map<String, Object> args = new HashMap<>();
        // Side is sent as an Integer: reportFloatingClick(true) sends side=0, and false sends
        // side=1.
        args.put("side", left ? 0 : 1);
        SwipeSdk.onEvent("sw_floating_click", args);
    }

    public static void reportCornerSwipe(boolean left) {
        Map<String, Object> args = new HashMap<>();
        // Uses the same 0-left, 1-right encoding as reportFloatingClick.
        args.put("side", left ? 0 : 1);
        SwipeSdk.onEvent("sw_corner_swipe", args);
    }

    public static void reportSwipePageItemClick(String pkg) {
        Map<String, Object> args = new HashMap<>();
        args.put("pkg", pkg);
        SwipeSdk.onEvent("sw_swipe_page_item_click", args);
    }

    public static void reportSettingStart() {
        // Events without arguments pass null rather than an empty map.
        SwipeSdk.onEvent("sw_setting_start", null);
    }

    public static void reportEnable(boolean enable) {
        Map<String, Object> args = new HashMap<>();
        // The flag is sent as a String, not a Boolean: reportEnable(true) sends label "1".
        args.put("label", enable ? "1" : "0");
        SwipeSdk.onEvent("sw_enable", args);
    }

    public static void reportFirstFloatingDisableClick() {
        SwipeSdk.onEvent("sw_first_floating_disable_click", null);
    }

    public static void reportFirstFloatingOkClick() {
        SwipeSdk.onEvent("sw_first_floating_ok_click", null);
    }

    public static void reportFirstCornerDisableClick() {
        SwipeSdk.onEvent("sw_first_corner_disable_click", null);
    }

    public static void reportFirstCornerOkClick() {
        SwipeSdk.onEvent("sw_first_corner_ok_click", null);
    }

    public static void reportSetupClick() {
        SwipeSdk.onEvent("sw_setup_click", null);
    }

    public static void reportAdvancedSettingClick() {
        SwipeSdk.onEvent("sw_advanced_setting_click", null);
    }

    public static void reportUsageStatsEnableClick() {
        SwipeSdk.onEvent("sw_usage_stats_enable_click", null);
    }
    public static void reportUsageStatsGranted() {
        SwipeSdk.onEvent("sw_usage_stats_granted", null);
    }

    public static void reportSetupTrustAppClick() {
        SwipeSdk.onEvent("sw_setup_trust_app_click", null);
    }

    public static void reportAdvancedTriggerClick() {
        SwipeSdk.onEvent("sw_advanced_trigger_click", null);
    }

    public static void reportAdvancedTriggerChoose(String label) {
        Map<String, Object> args = new HashMap<>();
        // The label text is passed through unchanged, so callers decide its values.
        args.put("label", label);
        SwipeSdk.onEvent("sw_advanced_trigger_choose", args);
    }

    public static void reportAdvancedAreaPosClick() {
        SwipeSdk.onEvent("sw_advanced_area_pos_click", null);
    }

    public static void reportAreaPosLeftClick(boolean enable) {
        Map<String, Object> args = new HashMap<>();
        // Left and right area clicks use the same "1"/"0" label and differ only by event name.
        args.put("label", enable ? "1" : "0");
        SwipeSdk.onEvent("sw_area_pos_left_click", args);
    }

    public static void reportAreaPosRightClick(boolean enable) {
        Map<String, Object> args = new HashMap<>();
        args.put("label", enable ? "1" : "0");
        SwipeSdk.onEvent("sw_area_pos_right_click", args);
    }

    public static void reportAdvancedShowOnTypeClick() {
        SwipeSdk.onEvent("sw_advanced_show_on_type_click", null);
    }

    public static void reportShowOnTypeSelect(int type) {
        Map<String, Object> args = new HashMap<>();
        // The number is converted to a String by concatenation, so type 2 is sent as label "2".
        args.put("label", "" + type);
        SwipeSdk.onEvent("sw_show_on_type_select", args);
    }

    public static void reportShowOnTypeAppsClick() {
        SwipeSdk.onEvent("sw_show_on_type_apps_click", null);
    }
}

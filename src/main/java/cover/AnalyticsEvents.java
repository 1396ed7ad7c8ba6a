/*
 * Maps each user action on the main, guide, settings and swipe screens to a fixed event name and
 * forwards it to AnalyticsTracker.trackEvent. Methods taking a boolean send it as a second
 * argument, "1" for true and "0" for false. Methods taking a String or an int pass that value as
 * the second argument, and the rest send the name alone. No state is kept, so each call reports
 * exactly one event, and the methods can be called in any order.
 */
package cover;

/**
 * Helper class for tracking events with some pre defined parameters.
 */
public class AnalyticsEvents {

    public static void trackMainStart() {
        // Sent with the event name only and no value argument.
        AnalyticsTracker.trackEvent("main_start");
    }

    public static void trackGuideStart() {
        AnalyticsTracker.trackEvent("guide_start");
    }

    public static void trackSettingStart() {
        AnalyticsTracker.trackEvent("setting_start");
    }

    public static void trackGuideSkipClick() {
        AnalyticsTracker.trackEvent("guide_skip_click");
    }

    public static void trackGuideReplayClick() {
        AnalyticsTracker.trackEvent("guide_replay_click");
    }

    public static void trackGuideStartClick() {
        AnalyticsTracker.trackEvent("guide_start_click");
    }

    /**
     * checked true sends "1" and false sends "0"; the same mapping holds for every boolean method
     * below.
     */
    public static void trackGuideAutoCleanClick(boolean checked) {
        AnalyticsTracker.trackEvent("guide_auto_clean_click", checked ? "1" : "0");
    }

    public static void trackGuideSmartLockClick(boolean checked) {
        AnalyticsTracker.trackEvent("guide_smart_lock_click", checked ? "1" : "0");
    }

    public static void trackGuideWifiOptimizeClick(boolean checked) {
        AnalyticsTracker.trackEvent("guide_wifi_optimize_click", checked ? "1" : "0");
    }

    public static void trackGuideCallEndClick(boolean checked) {
        AnalyticsTracker.trackEvent("guide_call_end_click", checked ? "1" : "0");
    }

    public static void trackSwipeEnable(boolean enable) {
        AnalyticsTracker.trackEvent("swipe_enable", enable ? "1" : "0");
    }

    public static void trackSwipeFirstFloatingDisableClick() {
        AnalyticsTracker.trackEvent("swipe_first_floating_disable_click");
    }

    public static void trackSwipeFirstFloatingOkClick() {
        AnalyticsTracker.trackEvent("swipe_first_floating_ok_click");
    }

    public static void trackSwipeFirstCornerDisableClick() {
        AnalyticsTracker.trackEvent("swipe_first_corner_disable_click");
    }

    public static void trackSwipeFirstCornerOkClick() {
        AnalyticsTracker.trackEvent("swipe_first_corner_ok_click");
    }

    public static void trackSwipeSetupClick() {
        AnalyticsTracker.trackEvent("swipe_setup_click");
    }

    public static void trackSwipeAdvancedSettingClick() {
        AnalyticsTracker.trackEvent("swipe_advanced_setting_click");
    }

    public static void trackSwipeLikeClick() {
        AnalyticsTracker.trackEvent("swipe_like_click");
    }

    /**
     * action is forwarded unchanged, null included; any check on the value is left to trackEvent.
     */
    public static void trackSwipeLikeDialogClick(String action) {
        AnalyticsTracker.trackEvent("swipe_like_dialog_click", action);
    }

    public static void trackSwipeFeedbackClick() {
        AnalyticsTracker.trackEvent("swipe_feedback_click");
    }

    public static void trackSwipeUsageStatsEnableClick() {
        AnalyticsTracker.trackEvent("swipe_usage_stats_enable_click");
    }

    public static void trackSwipeUsageStatsGranted() {
        AnalyticsTracker.trackEvent("swipe_usage_stats_granted");
    }

    public static void trackSwipeSetupTrustAppClick() {
        AnalyticsTracker.trackEvent("swipe_setup_trust_app_click");
    }

    public static void trackSwipeAdvancedTriggerClick() {
        AnalyticsTracker.trackEvent("swipe_advanced_trigger_click");
    }

    /**
     * triggerMethod is forwarded unchanged as the event value.
     */
    public static void trackSwipeAdvancedTriggerChoose(String triggerMethod) {
        AnalyticsTracker.trackEvent("swipe_advanced_trigger_choose", triggerMethod);
    }

    public static void trackSwipeAdvancedAreaPosClick() {
        AnalyticsTracker.trackEvent("swipe_advanced_area_pos_click");
    }

    /**
     * Left and right use separate event names, so each side records its own selected flag.
     */
    public static void trackSwipeAreaPosLeftClick(boolean selected) {
        AnalyticsTracker.trackEvent("swipe_area_pos_left_click", selected ? "1" : "0");
    }

    /**
     * Sends "1" when selected is true.
     */
    public static void trackSwipeAreaPosRightClick(boolean selected) {
        AnalyticsTracker.trackEvent("swipe_area_pos_right_click", selected ? "1" : "0");
    }

    public static void trackSwipeAdvancedShowOnTypeClick() {
        AnalyticsTracker.trackEvent("swipe_advanced_show_on_type_click");
    }

    /**
     * String concatenation turns the int into its decimal text, so 2 is sent as "2" and -1 as
     * "-1".
     */
    public static void trackSwipeShowOnTypeSelect(int showOnType) {
        AnalyticsTracker.trackEvent("swipe_show_on_type_select", "" + showOnType);
    }

    public static void trackSwipeShowOnTypeAppsClick() {
        AnalyticsTracker.trackEvent("swipe_show_on_type_apps_click");
    }

    /**
     * Uses the same "1"/"0" values as the guide version but a different event name, so the swipe
     * settings and the guide are counted apart.
     */
    public static void trackSwipeAutoCleanClick(boolean checked) {
        AnalyticsTracker.trackEvent("swipe_auto_clean_click", checked ? "1" : "0");
    }

    public static void trackSwipeSmartLockClick(boolean checked) {
        AnalyticsTracker.trackEvent("swipe_smart_lock_click", checked ? "1" : "0");
    }

    public static void trackSwipeWifiOptimizeClick(boolean checked) {
        AnalyticsTracker.trackEvent("swipe_wifi_optimize_click", checked ? "1" : "0");
    }

    public static void trackSwipeCallEndClick(boolean checked) {
        // Last of the swipe toggles; like the others it records only the new checked value, not
        // the previous one.
        AnalyticsTracker.trackEvent("swipe_call_end_click", checked ? "1" : "0");
    }

}

/*
 * Typed accessors over persisted SDK state: the on/off choice, times of the last close, config
 * fetch, forced clean and show, the cached config and its version, display flags and a show
 * counter with its day. Each getter and setter goes straight through PrefsHelper, so values
 * survive restarts and every call needs AppContext set first. The singleton holds no fields of its
 * own; all state lives in the shared preferences file.
 */
package cover;

public class CallEndState {
    private static CallEndState instance;

    private CallEndState() {
    }

    public static CallEndState getInstance() {
        if (instance == null) {
            instance = new CallEndState();
        }
        return instance;
    }


    /**
     * Turning the feature off stamps the close time before storing the flag, so getPreCloseTime
     * reflects the latest switch-off; turning it on leaves the old stamp in place.
     */
    public void setUsingCallEnd(boolean usingCallEnd) {
        if (!usingCallEnd) {
            savePreCloseTime();
        }
        PrefsHelper.putBoolean("isUsingCallEnd", usingCallEnd);

    }

    public boolean isUsingCallEnd() {
        // Defaults to true, so a fresh install counts as using the feature.
        return PrefsHelper.getBoolean("isUsingCallEnd", true);
    }


    public void savePreCloseTime() {
        PrefsHelper.putLong("preCloseTime", System.currentTimeMillis());
    }

    public long getPreCloseTime() {
        return PrefsHelper.getLong("preCloseTime", 0);
    }

    public void savePreGetConfigTime() {
        PrefsHelper.putLong("preGetConfigTime", System.currentTimeMillis());
    }

    public long getPreGetConfigTime() {
        return PrefsHelper.getLong("preGetConfigTime", 0);
    }

    public void setConfigVersion(String version) {
        PrefsHelper.putString("configVersion", version);
    }


    public String getConfigVersion() {
        return PrefsHelper.getString("configVersion", "");
    }


    public void setShowInappSwitch(boolean isShow) {
        PrefsHelper.putBoolean("isShowInappSwitch", isShow);
    }

    public void setShowName(boolean isShow) {
        PrefsHelper.putBoolean("isShowName", isShow);
    }


    public boolean isShowName() {
        return PrefsHelper.getBoolean("isShowName", true);
    }

    public void setShowClose(boolean isShow) {
        PrefsHelper.putBoolean("isShowClose", isShow);
    }


    public boolean isShowClose() {
        return PrefsHelper.getBoolean("isShowClose", true);
    }


    /**
     * The key "configKey" holds the full decrypted config JSON. ConfigLoader reads it back when the
     * server replies "unchanged".
     */
    public void setConfigJson(String configJson) {
        PrefsHelper.putString("configKey", configJson);
    }


    public String getConfigJson() {
        return PrefsHelper.getString("configKey", "");
    }



    public void savePreForceOpenCleanTime() {
        PrefsHelper.putLong("preForceOpenCleanTime", System.currentTimeMillis());
    }

    public long getPreForceOpenCleanTime() {
        // Returns -1 rather than 0 when never saved, which tells "never" apart from an epoch-zero
        // time.
        return PrefsHelper.getLong("preForceOpenCleanTime", -1);
    }



    public void setCurrentDay(String currentDay) {
        PrefsHelper.putString("currentDay", currentDay);
    }

    public String getCurrentDay() {
        return PrefsHelper.getString("currentDay", "");
    }

    public void setShowTimes(int times) {
        // Stores the count as given; no method here increments or resets it.
        PrefsHelper.putInt("showTimes", times);
    }

    public int getShowTimes() {
        return PrefsHelper.getInt("showTimes", 0);
    }

    public void savePreShowTime() {
        PrefsHelper.putLong("preShowTime", System.currentTimeMillis());
    }

    public long getPreShowTime() {
        return PrefsHelper.getLong("preShowTime", 0);
    }


}

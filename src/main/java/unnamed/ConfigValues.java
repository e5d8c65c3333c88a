package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.alterel.battery.CMBatteryApp;

/**
 * Values of the cloud config. Nothing fetches them, so they are read from the local prefs file
 * "cloud_config" (written by hand or by tests) and fall back to the defaults below.
 */
public class ConfigValues {
    public static final String PREFS_NAME = "cloud_config";
    private static SharedPreferences prefs;

    /**
     * Reopens the prefs file, so the getters see values stored since the last call.
     */
    public static void refreshConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        if (prefs == null && CMBatteryApp.getApp() != null) {
            refreshConfig(CMBatteryApp.getApp());
        }
        return prefs;
    }

    private static int intValue(String key, int def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getInt(key, def);
    }

    private static String stringValue(String key, String def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getString(key, def);
    }

    /** 1 turns the status-bar notification switch on. */
    public static int getNotifyFlag() {
        return intValue("notify_flag", 0);
    }

    public static int getUserStatus() {
        return intValue("user_status", 0);
    }

    /** 1 turns the status-bar toggle on. */
    public static int getPowerState() {
        return intValue("power_state", 0);
    }

    public static String getVersionName(Context context) {
        return stringValue("version_name", DeviceInfo.getAppVersionName(context));
    }

    public static String getCloudValue() {
        return stringValue("cloud_value", "");
    }

    public static String getWhiteList() {
        return stringValue("white_list", "");
    }

    public static boolean isRatingEnabled() {
        return intValue("rating_switch", 1) == 1;
    }

    /** Optimizations between two rating prompts. */
    public static int getRatingInterval() {
        return intValue("rating_interval", 3);
    }

    public static int getTimePeriod() {
        return intValue("time_period", 0);
    }

    /** 1 shows the close button in the notification. */
    public static int getCloseButtonState() {
        return intValue("close_button", 0);
    }

    public static int getForceStopSwitchValue() {
        return intValue("force_stop_switch", 0);
    }

    /** The package whose CPU time counts at a tenth in the drain ranking. */
    public static String getProcessName() {
        return stringValue("process_name", CurrentProcessHolder.processName);
    }

    /**
     * A value of the given function's section; def when it is not set.
     */
    public static int getInt(int function, String section, String key, int def) {
        return intValue(function + "_" + section + "_" + key, def);
    }
}

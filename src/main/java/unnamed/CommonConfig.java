/*
 * Wraps the "common_config" preferences file behind a single lazily created instance, with typed
 * accessors for scan times, version codes, install and rating flags, user type and usage counters.
 * Writes use apply, so they reach memory at once and disk asynchronously. Two checks compare a
 * stored version code with DeviceInfo's current one: checkVersionChanged records the new code as
 * it reports it, while isUserTypeOutdated only reads.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.alterel.battery.CMBatteryApp;

public class CommonConfig {
    private static CommonConfig instance;
    private final SharedPreferences prefs;
    
    private CommonConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("common_config", 0);
    }
    
    public static synchronized CommonConfig getInstance(Context context) {
        if (instance == null) {
            instance = new CommonConfig(context);
        }
        return instance;
    }
    
    public void setLastScanTime(long l) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("last_scan_time", l);
        edit.apply();
    }
    
    public int getLastVercode() {
        return prefs.getInt("last_vercode", -1);
    }
    
    public void setLastVercode(int i) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("last_vercode", i);
        edit.apply();
    }
    
    /**
     * Returns true on first run (stored -1) or when the stored code differs, and stores the
     * current code in the same call. With 41 stored and version 42 running, the first call returns
     * true and later calls return false. WhiteAppsConfig's constructor consumes this signal.
     */
    public boolean checkVersionChanged() {
        boolean changed = false;
        int versionCode = DeviceInfo.getAppVersionCode(CMBatteryApp.getApp());
        int oldCode = prefs.getInt("versioncode", -1);
        if (oldCode != -1 && oldCode == versionCode) {
        } else {
            changed = true;
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("versioncode", versionCode);
            edit.apply();
        }
        return changed;
    }
    
    public void markInstalled() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("was_installed", true);
        edit.apply();
    }
    
    public boolean wasInstalled() {
        return prefs.getBoolean("was_installed", false);
    }
    
    public void setUserType(int i) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("user_type", i);
        edit.apply();
    }
    
    public int getUserType() {
        return prefs.getInt("user_type", 0);
    }
    
    public boolean setUserTypeVersion(int i) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("user_type_version", i);
        edit.apply();
        // Always returns true; apply gives no result to report.
        return true;
    }
    
    public boolean isUserTypeOutdated() {
        int versionCode = DeviceInfo.getAppVersionCode(CMBatteryApp.getApp());
        int oldCode = prefs.getInt("user_type_version", -1);
        // -1 marks a version that was never recorded, so this stays true until setUserTypeVersion
        // stores the current version code.
        return oldCode == -1 || oldCode != versionCode;
    }
    
    public void setHeavyDrainScanTime(long l) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("heavy_drain_scan_recordtime", l);
        edit.apply();
    }
    
    public long getHeavyDrainScanTime() {
        return prefs.getLong("heavy_drain_scan_recordtime", 0L);
    }
    
    public void setHeavyDrainScanCount(int count) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("heavy_drain_scan_count", count);
        edit.apply();
    }
    
    public int getHeavyDrainScanCount() {
        // Defaults to 1, not 0, when no count has been stored.
        return prefs.getInt("heavy_drain_scan_count", 1);
    }
    
    public void setInt(String key, int value) {
        SharedPreferences.Editor editor= prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }
    
    /**
     * Any int key can be read or written through this pair; missing keys read as 0.
     */
    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }
    
    public void incrementOptimizeCount() {
        SharedPreferences.Editor editor = prefs.edit();
        // Reads the current count (0 if absent) and stores one more, so the first call stores 1.
        editor.putInt("count_use_optimize", getOptimizeCount() + 1);
        editor.apply();
    }
    
    public int getOptimizeCount() {
        return prefs.getInt("count_use_optimize", 0);
    }
    
    public void setAutoShowRatingPage(int count) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("auto_show_rating_page", count);
        editor.apply();
    }
    
    public int getAutoShowRatingPage() {
        return prefs.getInt("auto_show_rating_page", 0);
    }
    
    public void setBgRunningApp(int count) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("bg_running_app", count);
        editor.apply();
    }
    
    public int getBgRunningApp() {
        return prefs.getInt("bg_running_app", 0);
    }
    
    public boolean isBatteryRatingShown() {
        return prefs.getBoolean("cm_battery_rating", false);
    }
    
    public void setBatteryRatingShown(boolean shown) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("cm_battery_rating", shown);
        editor.apply();
    }
}

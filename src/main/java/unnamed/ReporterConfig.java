/*
 * Keeps reporting bookkeeping in the "reporter_config" preferences behind one lazily created
 * instance: the last successful report time, a stored version code, and the day a report was last
 * allowed.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.alterel.battery.CMBatteryApp;

import java.util.Calendar;

public class ReporterConfig {
    private static ReporterConfig instance;
    private final SharedPreferences prefs;
    /**
     * In-memory copy of the success time, where 0 means not cached. A stored 0 is therefore read
     * again from preferences on each call.
     */
    private long lastReportTime = 0L;
    
    private ReporterConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("reporter_config", 0);
    }
    
    public static synchronized ReporterConfig getInstance(Context context) {
        if (instance == null) {
            instance = new ReporterConfig(context);
        }
        return instance;
    }
    
    public void setLastReportSuccessTime(long time) {
        lastReportTime = time;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("last_report_success_time", time);
        edit.apply();
    }
    
    public long getLastReportSuccessTime() {
        return lastReportTime == 0L ? prefs.getLong("last_report_success_time", 0L) : lastReportTime;
    }
    
    public boolean isVersionChanged() {
        int versionCode = DeviceInfo.getAppVersionCode(CMBatteryApp.getApp());
        int oldCode = prefs.getInt("versioncode", -1);
        return oldCode == -1 || oldCode != versionCode;
    }
    
    /**
     * true stores -1, so isVersionChanged then reports a change. false stores the current code, so
     * it reports none.
     */
    public void resetVersion(boolean reset) {
        SharedPreferences.Editor edit = prefs.edit();
        if (reset) {
            edit.putInt("versioncode", -1);
        } else {
            edit.putInt("versioncode", DeviceInfo.getAppVersionCode(CMBatteryApp.getApp()));
        }
        edit.apply();
    }
    
    /**
     * Only the day of month is compared. With 5 stored, a call on the 5th returns false, and a
     * call on the 6th returns true and stores 6. The default 0 matches no day, so the first call
     * returns true.
     */
    public boolean shouldReportToday() {
        boolean ret = false;
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int lastReportDay = prefs.getInt("report_day", 0);
        if (day != lastReportDay) {
            ret = true;
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("report_day", day);
            edit.commit();
        }
        return ret;
    }
}

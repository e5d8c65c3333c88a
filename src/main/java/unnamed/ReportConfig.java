/*
 * Singleton wrapper over the "report_config" shared preferences. It holds one calc-status flag and
 * one last-report timestamp for each action type.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class ReportConfig {
    private static ReportConfig instance = null;
    private Context appContext;
    private final String prefsName = "report_config";
    private final String calcStatusKey = "offlinepoint_feature_calcstatus";
    SharedPreferences prefs;

    private ReportConfig(Context appContext) {
        // The application context is kept so the singleton does not hold on to an activity.
        this.appContext = appContext.getApplicationContext();
        this.prefs = this.appContext.getSharedPreferences("report_config", 0);
    }

    public static synchronized ReportConfig getInstance(Context appContext) {
        if(instance == null) {
            instance = new ReportConfig(appContext);
        }

        return instance;
    }

    public void setCalcStatus(boolean calcStatus) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("offlinepoint_feature_calcstatus", calcStatus);
        // commit writes synchronously and blocks until the value is on disk.
        editor.commit();
    }

    public boolean isCalcStatus() {
       return this.prefs.getBoolean("offlinepoint_feature_calcstatus", false);
    }

    public long getReportTime(String actionType) {
        // The key is built per action, so "boot" reads "report_time_boot". An action never stored
        // returns 0.
        return this.prefs.getLong("report_time_" + actionType, 0L);
    }

    public void setReportTime(String actionType, long timestamp) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong("report_time_" + actionType, timestamp);
        editor.commit();
    }
}

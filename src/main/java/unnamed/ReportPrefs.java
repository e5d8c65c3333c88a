/*
 * Wraps the private "PREF_REPORT" SharedPreferences file in a lazily created singleton with typed
 * getters and setters for report timestamps, the referrer and several flags. One editor is created
 * in the constructor and reused for every write. NetUsageLogger reads and updates the net log
 * report time through it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class ReportPrefs {
    private static ReportPrefs instance = null;
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    private Context context;

    private ReportPrefs(final Context context) {
        this.context = context;
        SharedPreferences preferences = context.getSharedPreferences("PREF_REPORT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor_ = preferences.edit();
        this.prefs = preferences;
        this.editor = editor_;
    }

    /**
     * Not synchronized; the first caller's context stays in the static instance.
     */
    public static ReportPrefs getInstance(final Context context) {
        if (instance == null) {
            instance = new ReportPrefs(context);
        }
        return instance;
    }

    /**
     * Above API 8 the value is applied asynchronously, and commit then writes it synchronously on
     * every level.
     */
    private void putLong(final String name, final long value) {
        if (Build.VERSION.SDK_INT > 8) {
            editor.putLong(name, value).apply();
        }
        editor.putLong(name, value).commit();
    }

    private void putBoolean(final String name, final boolean value) {
        if (Build.VERSION.SDK_INT > 8) {
            editor.putBoolean(name, value).apply();
        }
        editor.putBoolean(name, value).commit();
    }

    private long getLong(final String name, final long def) {
        return prefs.getLong(name, def);
    }

    private boolean getBoolean(final String name, final boolean def) {
        return prefs.getBoolean(name, def);
    }

    public void setNetlogReportTime(final long time) {
        putLong("netlog_report_time", time);
    }

    public long getNetlogReportTime() {
        // Defaults to 0 when the time was never stored.
        return getLong("netlog_report_time", 0);
    }

    public void setDailyLastReportTime(final long time) {
        putLong("Daily_Last_Report_Time_Key", time);
    }

    public long getDailyLastReportTime() {
        // -1 marks a daily report time that was never stored.
        return getLong("Daily_Last_Report_Time_Key", -1);
    }

    public void setMainLastReportTime(final long time) {
        putLong("Main_Last_Report_Time_Key", time);
    }

    public long getMainLastReportTime() {
        // -1 marks a main report time that was never stored.
        return getLong("Main_Last_Report_Time_Key", -1);
    }

    public void setReferrer(final String value) {
        if (Build.VERSION.SDK_INT > 8) {
            editor.putString("referrer", value).apply();
        }
        editor.putString("referrer", value).commit();
    }

    public boolean isStatusbarNotifyEnabled() {
        // Enabled unless explicitly turned off.
        return getBoolean("statusbar_notify_enabled", true);
    }

    public void setStatusbarNotifyEnabled(final boolean e) {
        putBoolean("statusbar_notify_enabled", e);
    }

    public void setFirstEnter(final boolean firstEnter) {
        putBoolean("first_enter", firstEnter);
    }

    public boolean isFirstEnter() {
        // False until set.
        return getBoolean("first_enter", false);
    }

    public void setChargingState(final long time) {
        putLong("charging_state", time);
    }

    public boolean isMergeState() {
        return getBoolean("merge_state", false);
    }

    public void setMergeState(final boolean isMerge) {
        putBoolean("merge_state", isMerge);
    }

}

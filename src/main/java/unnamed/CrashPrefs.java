package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds upload throttling state in the "crash_report" prefs. The constructor reads CrashHandler's
 * context, so that context must be set before the first getInstance.
 */
public class CrashPrefs {
	private static String PREFS_NAME = "crash_report";

	private SharedPreferences prefs = null; 
	
	private static CrashPrefs instance;
	
	public static synchronized CrashPrefs getInstance() {
		if (instance == null) {
			instance = new CrashPrefs();
		}
		return instance;
	}
	
	private CrashPrefs() {
		prefs = CrashHandler.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	public long getLastCrashTime(long defaultTime) {
		long ret = defaultTime;
		if (prefs != null) {
			ret = prefs.getLong("last_crash_time", defaultTime);
		}
		return ret;
	}
	
	/**
	 * commit writes synchronously, so the value is stored before this returns.
	 */
	public void setLastCrashTime(long lastCrashTime) {
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("last_crash_time", lastCrashTime);
			editor.commit();
		}
	}
	
	public int getCrashCount(int defaultCount) {
		int ret = defaultCount;
		if (prefs != null) {
			ret = prefs.getInt("crash_count", defaultCount);
		}
		return ret;
	}
	
	public void setCrashCount(int count) {
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("crash_count", count);
			editor.commit();
		}
	}
}

/*
 * Stores crash-upload bookkeeping as ints and longs in one private SharedPreferences file through
 * a lazily built singleton. Instance getters take a caller's fallback, while the static getters
 * read a missing key as 0. Every write commits at once, before the setter returns.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds upload throttling state in the "crash_report" prefs. init must run before the first
 * getInstance or static call, since it keeps the context the prefs come from.
 */
public class CrashPrefs {
	private static String PREFS_NAME = "crash_report";

	private SharedPreferences prefs = null; 
	
	private static CrashPrefs instance;

	private static Context context;

	/**
	 * Keeps the application context and records the start time of this process.
	 */
	public static void init(Context ctx, long startTime) {
		// Prefers the application context so the stored reference is not tied to a short-lived
		// component.
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		setStartTime(startTime);
	}
	
	public static synchronized CrashPrefs getInstance() {
		if (instance == null) {
			instance = new CrashPrefs();
		}
		return instance;
	}
	
	/**
	 * Reads the static context, so it throws if init has not stored one.
	 */
	private CrashPrefs() {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	public long getLastCrashTime(long defaultTime) {
		long ret = defaultTime;
		if (prefs != null) {
			ret = prefs.getLong("last_crash_time", defaultTime);
		}
		return ret;
	}
	
	public void setLastCrashTime(long lastCrashTime) {
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("last_crash_time", lastCrashTime);
			// commit writes synchronously, so the value is on disk before this returns.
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
	
	/**
	 * Static, unlike the instance getter of the same key, and goes through getInstance.
	 */
	public static void setCrashCount(int count) {
		getInstance().putInt("crash_count", count);
	}

	private void putInt(String key, int count) {
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(key, count);
			editor.commit();
		}
	}

	private void putLong(String key, long value) {
		if (prefs != null) {
			prefs.edit().putLong(key, value).commit();
		}
	}

	private long readLong(String key) {
		// Gives 0 both when the key was never written and when prefs is null.
		return prefs == null ? 0 : prefs.getLong(key, 0);
	}

	public static int getCrashCount() {
		return getInstance().getCrashCount(0);
	}

	public static long getLastTime() {
		return getInstance().readLong("last_time");
	}

	public static void setLastTime(long time) {
		getInstance().putLong("last_time", time);
	}

	public static long getStartTime() {
		return getInstance().readLong("start_time");
	}

	public static void setStartTime(long time) {
		getInstance().putLong("start_time", time);
	}

	public static long getLastCheck() {
		return getInstance().readLong("last_check");
	}

	public static void setLastCheck(long time) {
		getInstance().putLong("last_check", time);
	}
}

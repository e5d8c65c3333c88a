/*
 * Keeps a second per-level duration history in the app's own SharedPreferences file. Each duration
 * is a mean weighted by HistoryStore's history weight, stored next to a count of accepted samples
 * per level. Writes use commit, so each update is written before the call returns.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedHistoryStore {

	private String prefsTable = "batteryLevle4Avalible2";
	private String durationPrefix = "duration_";
	private String countPrefix = "count_";

	private float currentDuration = 0;
	private static SharedHistoryStore instance;
	private Context appContext;
	private SharedPreferences preferences;

	private SharedHistoryStore(Context context) {
		this.appContext = context;
		this.preferences = appContext.getSharedPreferences(prefsTable,
				Context.MODE_PRIVATE);
	}

	public synchronized static SharedHistoryStore getInstance(
			Context context) {
		if (instance == null) {
			instance = new SharedHistoryStore(context);
		}

		return instance;
	}

	/**
	 * Unlike HistoryStore, clamps the sample before the outlier check. A first sample is stored as
	 * is, and later ones blend with weight w: old 100, w 1.5 and a 120 sample give (120 + 150)/2.5
	 * = 108. The count grows only if the commit succeeded.
	 */
	public void recordDuration(int level, float time) {
		if (level < 0 || time < 0)
			return;
		float oldDuration = 0;
		float newDuration = 0;

		if (EnvironmentHolder.getEnvironment().isLargeScreen()) {

			if (level < 10) {
				if (time > 20)
					time = 20;
			} else {
				if (time < 20)
					time = 20;
				if (time > 360)
					time = 360;
			}
		} else {
			if (level < 10) {
				if (time > 30)
					time = 30;
			} else {
				if (time < 90)
					time = 90;
				if (time > 600)
					time = 600;
			}
		}
		
		oldDuration = getDuration(level, 0);
		if (oldDuration != 0) {
			if (time > 2 * oldDuration || time < oldDuration / 3)
				return;
		}

		float historyFactor = HistoryStore.getInstance(appContext)
				.getHistoryWeight();
		if (oldDuration == 0)
			newDuration = time;
		else
			newDuration = (time + oldDuration * historyFactor)
					/ (historyFactor + 1);

		SharedPreferences.Editor editor = this.preferences.edit();
		editor.putFloat(durationPrefix + level, newDuration);
		boolean result = editor.commit();
		if (result)
			this.incrementCount(level);
	}

	public float getDuration(int k, float de) {
		return preferences.getFloat(durationPrefix + k, de);
	}

	public float getCount(int k) {
		float count = preferences.getFloat(countPrefix + k, 0);
		return count;
	}

	public void incrementCount(int k) {
		float count = getCount(k) + 1;
		SharedPreferences.Editor editor = this.preferences.edit();

		editor.putFloat(countPrefix + k, count);
		editor.commit();
	}
}

/*
 * Keeps battery history per level. recordLevelTime timestamps level drops while discharging and
 * turns each gap into minutes; updateDuration folds these into a running mean, and
 * SharedHistoryStore records them too. Durations and counts are written through the environment's
 * preferences but read back from static in-memory caches. The extension time and last level are
 * read and written directly through those preferences. A single lazily created instance, with
 * static timestamps and caches, is shared by BatteryTimeEstimator and TimeEstimatorFacade.
 */
package unnamed;

import android.content.Context;
import android.os.BatteryManager;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Random;

public class HistoryStore {
	
	private static final float DEFAULT_FACTOR3 = 3;
	private static final float DEFAULT_FACTOR2 = 1.5f;
	private static final float DEFAULT_FACTOR1 = 1;
	private static HistoryStore instance;
	/**
	 * Maps a level to the time it was reached; cleared while charging.
	 */
	private static SparseArray timeStamp = new SparseArray();
	private static int mLastLevel = -1;
	private static HashMap durCache = new HashMap();
	private static HashMap countCache = new HashMap();
	private static int lastLevel = -1;

	private String durationPrefix = "duration_";
	private String countPrefix = "count_";
	private float total = 0;
	public final String availableTimeKey = "battery_available_time";
	private Context context;
	private final String extendTimeKey = "extend_time";
	private final String lastLevelKey = "last_level";
	final private String levelRandom = "history_weight";
	final private String levelOrgRandom = "history_duration_weight";
	final private float[] FACTOR_DICTIONARY = { DEFAULT_FACTOR1, DEFAULT_FACTOR2, DEFAULT_FACTOR3 };
	final private float DEFAULT_FACTOR = FACTOR_DICTIONARY[0];

	private float extendTime = 0;

	private HistoryStore(Context cxt) {
		this.context = cxt;
	}

	/**
	 * The first caller's context is kept by the shared instance for later calls.
	 */
	public synchronized static HistoryStore getInstance(Context context) {
		if (instance == null)
			instance = new HistoryStore(context);
		return instance;
	}

	public int getIntPref(String key, int de) {
		return EnvironmentHolder.getEnvironment().getInt(key, de);

	}

	public void setIntPref(String key, int val) {
		EnvironmentHolder.getEnvironment().setInt(key, val);
	}

	public void setFloatPref(String key, float val) {
		EnvironmentHolder.getEnvironment().setFloat(key, val);
	}

	public float getFloatPref(String key, float de) {
		return EnvironmentHolder.getEnvironment().getFloat(
				key, de);
	}

	/**
	 * Folds a measured time for a level into a running mean weighted by its sample count. Samples
	 * above twice or below a third of the current mean are ignored, and the rest are clamped by
	 * screen class and level range. Example: a mean of 100 over 3 samples and a 120 sample give
	 * (120 + 300)/4 = 105.
	 */
	private void updateDuration(int level, float time) {
		if (level < 0 || time < 0)
			return;
		float oldDuration = 0;
		float newDuration = 0;

		float count = 0;
		oldDuration = getDuration(level, 0);
		if (oldDuration != 0) {
			if (time > 2 * oldDuration || time < oldDuration / 3)
				return;
		}

		if (EnvironmentHolder.getEnvironment().isLargeScreen()) {

			if (level < 10) {
				if (time > 20)
					time = 20;
				if (time < 0)
					time = 0;
			} else {
				if (time < 20)
					time = 20;
				if (time > 360)
					time = 360;
			}
		}else{
			if (level < 10) {
				if (time > 30)
					time = 30;
				if (time < 0)
					time = 0;
			} else {
				if (time < 90)
					time = 90;
				if (time > 600)
					time = 600;
			}
		}

		count = getCount(level);

		newDuration = (time + oldDuration * count) / (1 + count);
		setFloatPref(durationPrefix + level, newDuration);
		durCache.put(durationPrefix + level, newDuration);
		incrementCount(level);
	}

	/**
	 * Reads only the in-memory cache, so it returns the default until updateDuration has run for
	 * that level in this process; negative values become 0.
	 */
	public float getDuration(int level, float de) {
		if (durCache.get(durationPrefix + level) != null) {
			de = (Float) durCache.get(durationPrefix + level);
		}

		return de < 0 ? 0 : de;
	}

	public float getCount(int level) {
		float count = 0;
		if (countCache.get(countPrefix + level) != null) {
			count = (Float) countCache.get(countPrefix
					+ level);
		}
		return count < 0 ? 0 : count;
	}

	public void incrementCount(int level) {
		float count = getCount(level) + 1;
		setFloatPref(countPrefix + level, count);
		countCache.put(countPrefix + level, count);
	}

	private void setHistoryWeight(float factor) {
		this.setFloatPref(levelRandom, factor);
	}

	/**
	 * Returns the stored weight. When none is stored it picks 1, 1.5 or 3 at random, stores it and
	 * removes the history_duration_weight key.
	 */
	public float getHistoryWeight() {
		float factor = this.getFloatPref(levelRandom, -1);
		if (factor <= 0) {
			factor = this.pickFactor();
			this.setHistoryWeight(factor);
			this.clearHistoryWeight();
		}

		return factor;
	}

	private float pickFactor() {
		float factor = DEFAULT_FACTOR;
		Random random = new Random();
		int selection = random.nextInt(FACTOR_DICTIONARY.length);
		if (selection < FACTOR_DICTIONARY.length) {
			factor = FACTOR_DICTIONARY[selection];
		}
		return factor;

	}

	private void clearHistoryWeight() {
		 EnvironmentHolder.getEnvironment().remove(levelOrgRandom);

	}

	/**
	 * Sums durations for levels 9 down to 0, using half of a hundredth of the default life for
	 * levels with no data. The sum is reused once mLastLevel is at least 10 and the sum is
	 * positive; a level of 0 or below gives 0.
	 */
	public float estimateTotalDuration(int level) {
		if (mLastLevel >= 10 && this.total > 0) {
			return this.total;
		} else if (level > 0) {
			float dur = (BatteryTimeEstimator.getDefaultBatteryAvailableLife(
					context) / 100) / 2;
			this.total = 0;

			int k = 9;
			do {
				this.total += this.getDuration(k, dur);

			} while (--k >= 0);

			return total;
		}
		return 0;
	}

	public void saveAvailableTime(float availableTime) {
		try {
			this.setFloatPref(this.availableTimeKey,
					availableTime);
		} catch (Exception e) {
			// saving is best effort
		}
	}

	/**
	 * Times discharge. Below level 10 each one-level drop is timed; from 10 up, only arrivals at
	 * multiples of 10 are timed, counted from the level ten above. Times are minutes from
	 * millisecond timestamps. Airplane mode, a repeated level and the two plug states skip
	 * recording, and those plug states also clear all timestamps.
	 */
	public void recordLevelTime(int level, int plugState) {
		boolean airplaneModeOn = EnvironmentHolder.getEnvironment()
				.isAirplaneModeOn();
		if (level > 0 && level <= 100 && !airplaneModeOn
				&& plugState != BatteryManager.BATTERY_STATUS_CHARGING
				&& plugState != BatteryManager.BATTERY_PLUGGED_AC
				&& mLastLevel != level) {
			HistoryStore pref = HistoryStore
					.getInstance(context);
			SharedHistoryStore hgi = SharedHistoryStore
					.getInstance(context);

			long now = System.currentTimeMillis();
			if (level < 10) {
				timeStamp.put(level, now);
				Long lastB = (Long) timeStamp.get(level + 1);
				// Needs the next level up to have been seen since the timestamps were last
				// cleared; for example reaching 5 is timed from reaching 6.
				if (lastB != null && lastB != 0) {

					float time = now - lastB;

					time = time / 60000;
					pref.updateDuration(level, time);
					hgi.recordDuration(level, time);
				}
			} else if (level % 10 == 0) {
				timeStamp.put(level, now);
				// For example reaching 40 is timed from reaching 50.
				Long lastB = (Long) timeStamp.get(level + 10);
				if (lastB != null && lastB != 0) {

					float time = now - lastB;
					time = time / 60000;
					pref.updateDuration(level, time);
					hgi.recordDuration(level, time);
				}
			}

			// Updated only on accepted readings, so the same level reported twice is recorded
			// once.
			mLastLevel = level;
		} else if (plugState == BatteryManager.BATTERY_STATUS_CHARGING
				|| plugState == BatteryManager.BATTERY_PLUGGED_AC) {
			timeStamp.clear();
		}
	}

	/**
	 * Clears both the stored and the in-memory extension.
	 */
	public void resetExtendTime() {
		EnvironmentHolder.getEnvironment().remove(extendTimeKey);
		this.extendTime = 0;
	}

	public boolean addExtendTime(float time) {
		this.extendTime = this.extendTime + time;
		this.setFloatPref(extendTimeKey, this.extendTime);
		return true;
	}

	public void saveLastLevel(int level) {
		lastLevel = level;
		this.setIntPref(this.lastLevelKey, level);
	}

	public int getLastLevel() {
		lastLevel = this.getIntPref(this.lastLevelKey, -1);
		return lastLevel;
	}

	/**
	 * Reads the stored value on each call, so it reflects resets made through the preferences.
	 */
	public float getExtendTime() {
		this.extendTime = this.getFloatPref(extendTimeKey, 0);
		return this.extendTime;
	}
}

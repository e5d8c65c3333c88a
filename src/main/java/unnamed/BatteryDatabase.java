package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.alterel.battery.CMBatteryApp;

/**
 * The charge-time store (charging.db): the level table keeps the mean seconds of each one-percent
 * step per plug type, the result table the seconds from each level up to full. Writes run in order
 * on the app's worker thread.
 */
public class BatteryDatabase {
	static final String[] LEVEL_COLUMNS = { "_id", "start_level", "end_level", "sec", "count", "type" };
	static final String[] RESULT_COLUMNS = { "_id", "level", "sec", "type" };

	private static BatteryDatabase instance;
	SQLiteDatabase db;

	private BatteryDatabase(Context context) {
		this.db = new ChargingDbHelper(this, context).getWritableDatabase();
	}

	public static synchronized BatteryDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new BatteryDatabase(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The tables start empty; the first charges fill them.
	 */
	void onDatabaseCreated(SQLiteDatabase database) {
	}

	/**
	 * Records the time taken from start to end level with the given plug type. full spreads the
	 * time over every step up to 100.
	 */
	public void recordLevelRange(int type, int start, int end, long millis, boolean full) {
		CMBatteryApp.workerHandler.post(new LevelRecordTask(this, type, start, end, (int) (millis / 1000), full));
	}

	/**
	 * Rebuilds the results of the plug type from its level steps.
	 */
	public void flushPlugType(int type) {
		CMBatteryApp.workerHandler.post(new LevelResultAggregator(this, type));
	}

	/**
	 * Seconds from the level up to full with the plug type, or 0 when not learnt yet.
	 */
	public int estimateMinutes(int level, int type) {
		Cursor cursor = null;
		try {
			cursor = db.query("result", RESULT_COLUMNS, "type=? AND level=?",
					new String[] { String.valueOf(type), String.valueOf(level) }, null, null, null);
			return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("sec")) : 0;
		} catch (SQLiteException e) {
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}

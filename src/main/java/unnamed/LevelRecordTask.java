/*
 * Runnable that writes a charging duration into the level table of BatteryDatabase, split into
 * one-level steps. For each (type, start_level, end_level) it keeps a running average of seconds
 * and a count of samples.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;

class LevelRecordTask implements Runnable {
	final BatteryDatabase batteryDb;
	int endLevel;
	int durationSec;
	int startLevel;
	int type;
	boolean wholeRange;

	public LevelRecordTask(BatteryDatabase batteryDatabase, int type,
			int startLevel, int endLevel, int durationSec, boolean wholeRange) {
		this.batteryDb = batteryDatabase;
		this.type = type;
		this.startLevel = startLevel;
		this.endLevel = endLevel;
		this.durationSec = durationSec;
		this.wholeRange = wholeRange;
	}

	/**
	 * Upserts with a query followed by an insert or an update. The new average is (count × old sec
	 * + duration) / (count + 1) using integer division; for example, count 2, sec 60 and duration
	 * 90 give (120+90)/3 = 70 with count 3.
	 */
	private void recordLevel(int type, int startLevel, int endLevel,
			int durationSec) {
		ContentValues values = new ContentValues();
		values.put("type", Integer.valueOf(type));
		values.put("start_level", Integer.valueOf(startLevel));
		values.put("end_level", Integer.valueOf(endLevel));

		Cursor cursor = null;
		try {
			cursor = batteryDb.db.query("level", BatteryDatabase.LEVEL_COLUMNS, "type="
					+ (type) + " AND start_level=" + startLevel
					+ " AND end_level=" + endLevel, null, null, null, null);
			if (!cursor.moveToFirst()) {
				values.put("sec", Integer.valueOf(durationSec));
				values.put("count", Integer.valueOf(1));
				batteryDb.db.insert("level", null, values);
			} else {
				int count = cursor.getInt(cursor.getColumnIndex("count"));
				values.put(
						"sec",
						Integer.valueOf(((count * cursor.getInt(cursor
								.getColumnIndex("sec"))) + durationSec)
								/ (1 + count)));
				values.put("count", Integer.valueOf(1 + count));
				String where = "type=" + type + " AND start_level=" + startLevel
						+ " AND end_level=" + endLevel;

				batteryDb.db.update("level", values, where, null);
			}

		} catch (SQLiteDiskIOException e) {
			return;
		} catch (SQLiteException e) {
			return;
		} finally {
			if (cursor != null)
				cursor.close();
		}

	}

	@Override
	public void run() {
		// wholeRange spreads the time from startLevel all the way to 100, even when endLevel is
		// lower. For example, start 90 with 600 gives 60 for each step from 90 to 91 up to 99 to
		// 100.
		if (this.wholeRange && this.endLevel < 100) {
			int i = this.durationSec / (100 - this.startLevel);
			for (int j = this.startLevel; j < 100; j++) {
				recordLevel(this.type, j, j + 1, i);
			}
		} else {
			// Otherwise the time is split evenly over the one-level steps, dropping any remainder;
			// for example, 40 to 43 with 91 gives 30 per step. A span of one is stored as is, and
			// a zero or negative span records nothing.
			int n = this.endLevel - this.startLevel;
			if (n > 1) {
				int i = this.durationSec / (this.endLevel - this.startLevel);
				for (int j = this.startLevel; j < this.endLevel; j++) {
					recordLevel(this.type, j, j + 1, i);
				}
			} else if (n == 1)
				recordLevel(this.type, this.startLevel, this.endLevel,
						this.durationSec);
		}
	}

}

/*
 * Runnable that turns the per-step averages in the level table into cumulative times to full in
 * the result table, for one type. Steps are read from the highest start level down, and a running
 * sum of their seconds is written against each start level. The result row for level L therefore
 * holds the total seconds from L to 100, as long as the steps chain down unbroken from 100.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

class LevelResultAggregator implements Runnable {
	final BatteryDatabase database;
	int type;

	public LevelResultAggregator(BatteryDatabase database, int type) {
		this.database = database;
		this.type = type;
	}

	@Override
	public void run() {
		int secs = 0;
		int level = 100;

		Cursor cursor = null;
		String query = "select start_level,end_level,sec,type from level where type=" + type + " order by start_level desc,end_level desc;";
		try{
			cursor = database.db.rawQuery(query, null);
			if (cursor != null && cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					int startLevel = cursor.getInt(cursor.getColumnIndex("start_level"));
					int endLevel = cursor.getInt(cursor.getColumnIndex("end_level"));
					int levelType = cursor.getInt(cursor.getColumnIndex("type"));
					int sec = cursor.getInt(cursor.getColumnIndex("sec"));
					
					// The sum is added before the row check, so each total includes this step.
					secs += sec;
					Cursor resultCursor = database.db.query(
	                        "result",
	                        BatteryDatabase.RESULT_COLUMNS,
	                        "type=" + levelType + " AND level=" + startLevel,
	                        null, null, null, null);
					// An existing result row is always updated. A new row is inserted only if this
					// step ends where the previous one started (at 100 for the first step), for
					// example 99 to 100 and then 98 to 99. A gap with no existing row ends the
					// walk.
					if (resultCursor.moveToFirst()) {
						ContentValues values = new ContentValues();
						values.put("sec", Integer.valueOf(secs));
						String where = "type=" + levelType + " AND level=" + startLevel;
						database.db.update("result", values, where, null);
					} else if (endLevel == level) {
						ContentValues values = new ContentValues();
						values.put("level", Integer.valueOf(startLevel));
						values.put("sec", Integer.valueOf(secs));
						values.put("type", Integer.valueOf(levelType));
						database.db.insert("result", null, values);
					} else {
						resultCursor.close();
						break;
					}
					if(resultCursor != null){
						resultCursor.close();
					}
					level = startLevel;
				}
			}
		} catch (SQLiteException e) {
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
	}
}

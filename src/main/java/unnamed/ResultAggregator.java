/*
 * Turns the per-step averages in the level table for one type into cumulative seconds-to-full in
 * the result table. run reads steps from the highest start level down and keeps a running sum. For
 * each start level it updates the matching result row or inserts one, so each stored value is the
 * total time from that level to 100. A SQLite error ends the run without reporting.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

final class ResultAggregator implements Runnable {
    final LevelDatabase database;
    int type = 0;

    public ResultAggregator(LevelDatabase database, int type) {
        this.database = database;
        this.type = type;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Cursor cursor = null;
        String sql = "select start_level,end_level,sec,type from level where type=" + this.type
                + " order by start_level desc,end_level desc;";
        try {
            cursor = this.database.db.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() != 0) {
                // Walk down from level 100, summing the seconds needed to reach a full charge
                int expectedEnd = 100;
                int totalSeconds = 0;
                while (cursor.moveToNext()) {
                    int startLevel = cursor.getInt(cursor.getColumnIndex("start_level"));
                    int endLevel = cursor.getInt(cursor.getColumnIndex("end_level"));
                    int levelType = cursor.getInt(cursor.getColumnIndex("type"));
                    // Example: steps 99→100 at 120 and 98→99 at 150 give result rows 99 = 120 and
                    // 98 = 270.
                    totalSeconds += cursor.getInt(cursor.getColumnIndex("sec"));
                    Cursor resultCursor = this.database.db.query("result", LevelDatabase.RESULT_COLUMNS, "type=" + levelType + " AND level=" + startLevel, null,
                            null, null, null);
                    // Existing rows are overwritten without the gap check below.
                    if (resultCursor.moveToFirst()) {
                        ContentValues values = new ContentValues();
                        values.put("sec", Integer.valueOf(totalSeconds));
                        this.database.db.update("result", values, "type=" + levelType + " AND level=" + startLevel, null);
                    } else {
                        // Stop at the first gap in the recorded level steps
                        if (endLevel != expectedEnd) {
                            resultCursor.close();
                            break;
                        }
                        ContentValues values = new ContentValues();
                        values.put("level", Integer.valueOf(startLevel));
                        values.put("sec", Integer.valueOf(totalSeconds));
                        values.put("type", Integer.valueOf(levelType));
                        this.database.db.insert("result", null, values);
                    }
                    if (resultCursor != null) {
                        resultCursor.close();
                    }
                    // The next step must end where this one started for its row to be inserted.
                    expectedEnd = startLevel;
                }
            }
        } catch (SQLiteException e) {
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}

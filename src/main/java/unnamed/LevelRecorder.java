/*
 * Writes one charging interval into the level table as one-percent steps. run splits the
 * interval's seconds evenly over each step between the start and end levels, or up to 100 when the
 * interval ended at full. writeLevel merges each step into the row keyed by type, start level and
 * end level, either inserting it or updating a running average and count. A SQLite error ends only
 * the current step's write, and the loop goes on.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;

final class LevelRecorder implements Runnable {
    final LevelDatabase database;
    int type;
    int startLevel = 0;
    int endLevel = 0;
    int seconds = 0;
    boolean toFull = false;

    public LevelRecorder(LevelDatabase database, int type, int startLevel, int endLevel, int seconds, boolean full) {
        this.database = database;
        this.type = type;
        this.startLevel = startLevel;
        this.endLevel = endLevel;
        this.seconds = seconds;
        this.toFull = full;
    }

    private void writeLevel(int type, int startLevel, int endLevel, int seconds) {
        Cursor cursor = null;
        ContentValues values = new ContentValues();
        values.put("type", Integer.valueOf(type));
        values.put("start_level", Integer.valueOf(startLevel));
        values.put("end_level", Integer.valueOf(endLevel));
        try {
            cursor = this.database.db.query("level", LevelDatabase.LEVEL_COLUMNS, "type=" + type + " AND start_level=" + startLevel + " AND end_level=" + endLevel, null, null, null, null);
            // With no row yet, the sample becomes the average with a count of 1.
            if (!cursor.moveToFirst()) {
                values.put("sec", Integer.valueOf(seconds));
                values.put("count", (Integer) 1);
                this.database.db.insert("level", null, values);
            } else {
                // Keep a running average of the seconds spent on this level step
                int count = cursor.getInt(cursor.getColumnIndex("count"));
                // Example: a stored sec of 120 over count 3 plus a new 160 gives (360 + 160) / 4 =
                // 130; integer division truncates.
                values.put("sec", Integer.valueOf(((cursor.getInt(cursor.getColumnIndex("sec")) * count) + seconds) / (count + 1)));
                values.put("count", Integer.valueOf(count + 1));
                try {
                    // A disk I/O error here leaves the old average and count in place.
                    this.database.db.update("level", values, "type=" + type + " AND start_level=" + startLevel + " AND end_level=" + endLevel, null);
                } catch (SQLiteDiskIOException e) {
                }
            }
        } catch (SQLiteException e2) {
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A full charge reported below 100 spreads its time up to 100. Example: start 95 with 600
        // gives 120 for each step from 95→96 through 99→100.
        if (this.toFull && this.endLevel < 100) {
            int eachSeconds = this.seconds / (100 - this.startLevel);
            for (int i = this.startLevel; i < 100; i++) {
                writeLevel(this.type, i, i + 1, eachSeconds);
            }
            return;
        }
        // Otherwise the time is split between startLevel and endLevel. Example: 40 to 43 with 301
        // writes 100 per step and drops the remainder. A difference of zero or less writes
        // nothing.
        int levelDifference = this.endLevel - this.startLevel;
        if (levelDifference > 1) {
            int eachSeconds2 = this.seconds / (this.endLevel - this.startLevel);
            for (int i2 = this.startLevel; i2 < this.endLevel; i2++) {
                writeLevel(this.type, i2, i2 + 1, eachSeconds2);
            }
        } else if (levelDifference == 1) {
            writeLevel(this.type, this.startLevel, this.endLevel, this.seconds);
        }
    }
}

/*
 * Stores per-package usage samples in one SQLite table behind a single shared helper. Every public
 * method reopens the database through getWritableDatabaseSafe, so a failed open becomes a null
 * handle: the query returns null, inserts return -1, and deletes and commits are skipped.
 * ProcessWatchTask wraps its writes in beginTransaction, setTransactionSuccessful2 and
 * endTransaction, and Android requires those calls on one thread.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alterel.battery.CMBatteryApp;

public class ProcessMonitorDatabase extends SQLiteOpenHelper {

    /**
     * Built when the class is first loaded, using the application object, so every caller shares
     * one helper. The file itself opens only on the first getWritableDatabase call.
     */
    private static ProcessMonitorDatabase instance = new ProcessMonitorDatabase(CMBatteryApp.getApp());

    private ProcessMonitorDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static ProcessMonitorDatabase getInstance() {
        return instance;
    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    /**
     * Empty, so raising DATABASE_VERSION keeps the existing table and rows as they are.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void createTable(SQLiteDatabase db2) {
        StringBuilder sb = new StringBuilder();
        // IF NOT EXISTS lets this run against a file that already holds the table. sys_time holds
        // wall-clock milliseconds, since both cutoffs compare it with System.currentTimeMillis.
        sb.append("CREATE TABLE IF NOT EXISTS process_monitor (_id INTEGER PRIMARY KEY AUTOINCREMENT, pro_name TEXT, wakelock_usage INTEGER, wakelock_count INTEGER, mem_usage INTEGER, net_send_size INTEGER, net_rec_size INTEGER, sys_time LONG, cpu_time  INTEGER);");
        db2.execSQL(sb.toString());
    }

    // On a broken database file, delete it once and try to reopen; null if that fails too.
    private SQLiteDatabase getWritableDatabaseSafe() {
        SQLiteDatabase sQLiteDatabase;
        // Locking on the helper keeps two threads from deleting and reopening the file at the same
        // time.
        synchronized (this) {
            try {
                sQLiteDatabase = super.getWritableDatabase();
            } catch (SQLException sQLException) {
                try {
                    CMBatteryApp.getApp().deleteDatabase(DATABASE_NAME);
                    sQLiteDatabase = super.getWritableDatabase();
                } catch (Exception exception) {
                    sQLiteDatabase = null;
                }
            } catch (Exception exception2) {
                sQLiteDatabase = null;
            }
        }
        return sQLiteDatabase;
    }

    public Cursor queryRecentProcesses() {
        SQLiteDatabase database = ProcessMonitorDatabase.getInstance().getWritableDatabaseSafe();
        // With now at 10,000,000 ms the cutoff is 6,400,000, so only rows from the last hour
        // match. Rows come back in ascending cpu_time, and the caller closes the cursor.
        long time = System.currentTimeMillis() - ONE_HOUR_IN_MILLIS;

        StringBuilder query = new StringBuilder();
        query.append("select * from process_monitor where sys_time>");
        query.append(time);
        query.append(" order by cpu_time");

        if (database != null) {
            return database.rawQuery(query.toString(), null);
        }
        return null;
    }

    public void beginTransaction() {
        SQLiteDatabase database = ProcessMonitorDatabase.getInstance().getWritableDatabaseSafe();
        try {
            // When no database could be opened, the call on null throws and the catch absorbs it,
            // so no transaction starts.
            database.beginTransaction();
        } catch (Exception e) {
        }
    }

    public void setTransactionSuccessful2() {
        SQLiteDatabase database = ProcessMonitorDatabase.getInstance().getWritableDatabaseSafe();
        if (database != null) {
            // Marks the open transaction to commit at endTransaction; without this call,
            // endTransaction rolls the writes back.
            database.setTransactionSuccessful();
        }
    }

    public void endTransaction() {
        SQLiteDatabase database = ProcessMonitorDatabase.getInstance().getWritableDatabaseSafe();
        try {
            database.endTransaction();
        } catch (Exception e) {
        }
    }

    public long insertRecord(ContentValues values) {
        SQLiteDatabase database = ProcessMonitorDatabase.getInstance().getWritableDatabaseSafe();
        if (database == null) {
            return -1;
        }
        return database.insert("process_monitor", null, values);
    }

    public void deleteOldRecords() {
        SQLiteDatabase database = ProcessMonitorDatabase.getInstance().getWritableDatabaseSafe();
        // Two days back is 172,800,000 ms before now, and rows older than that are dropped. The
        // watch task calls this at most once a day.
        long cutoffTime = System.currentTimeMillis() - (2 * ONE_DAY_IN_MILLIS);
        if (database != null) {
            database.delete("process_monitor", "sys_time<" + cutoffTime, null);
        }
    }

    static final String DATABASE_NAME = "process_monitor.db";
    static final int DATABASE_VERSION = 1;
    static final long ONE_HOUR_IN_MILLIS = 3600000L;
    static final long ONE_DAY_IN_MILLIS = 86400000L;
}

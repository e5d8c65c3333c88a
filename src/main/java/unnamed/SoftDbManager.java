/*
 * Serves lookups from the power database file through one lazily opened, cached SQLiteDatabase.
 * Instance creation, opening, querying and closing all run under the shared LOCK, which SoftDbFile
 * also holds while it rewrites the file. close drops the cache so the next query reopens the file.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

public  class SoftDbManager {

	private static SoftDbManager instance ;
    /**
     * An empty array used only as a monitor.
     */
    public static final byte[] LOCK = new byte[0];
    private SQLiteDatabase database ;
	private SoftDbManager(){}
	
	public  static SoftDbManager getInstance(){
		if(instance == null){
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new SoftDbManager();
                }
            }
		}
		return instance;
	}

    public void close(){
        synchronized (LOCK){
            if (database != null){
                database.close();
                database =null;
            }
        }

    }

    /**
     * 打开已存在的数据库文件
     */
    private SQLiteDatabase openDatabase(){
        if(database == null){
            try {
                // Opens in the default read/write mode without localized collators; on failure the
                // cache stays null and the next call tries again.
                database = SQLiteDatabase.openDatabase(SoftDbFile.getDbPath(), null,SQLiteDatabase.NO_LOCALIZED_COLLATORS);

            } catch (SQLiteException e) {
                database = null;
                e.printStackTrace();
            }	catch (Exception e) {
                database = null;
                e.printStackTrace();
            }
        }
        return database;
    }

    /**
     *	查询数据库信息
     */
	public SoftDbRecord queryRecord(String uid){
        synchronized (LOCK) {
            SoftDbRecord record = new SoftDbRecord();
            // A null or empty uid returns the zeroed record without touching the database. Only
            // the first matching row is read. Any error, including an unopened database, is logged
            // and leaves the zeros.
            if (!TextUtils.isEmpty(uid)) {
                Cursor cursor = null;
                String sql = "select * from fpc where uid=?";
                String selectArgs[] = {uid};
                try {
                    SQLiteDatabase db = openDatabase();
                    cursor = db.rawQuery(sql, selectArgs);
                    if (cursor != null && cursor.moveToFirst()) {
                        record.reason = cursor.getInt(cursor.getColumnIndex("reason"));
                        record.solution = cursor.getInt(cursor.getColumnIndex("solution"));
                    }
                } catch (Exception ex) {
                    LogUtil.logError("SoftDbManager", "sql rawQuery error:" + ex.toString());
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
            }
            return record;
        }
	}
	
}

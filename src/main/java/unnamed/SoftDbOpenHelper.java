/*
 * Creates a separate database named softdb.db, schema version 1, holding a single soft table.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SoftDbOpenHelper extends SQLiteOpenHelper{

    private final Context context;
    public SoftDbOpenHelper(Context context) {
        super(context, "softdb.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // IF NOT EXISTS makes the statement do nothing when the table already exists; the columns
        // are an integer primary key, a package text, seven integer columns and a trailing text.
        String createTable = "CREATE TABLE IF NOT EXISTS "
                + "soft"
                + " (_id INTEGER PRIMARY KEY,"
                + "pkg TEXT,"
                + "chk INTEGER,"
                + "dangerous INTEGER,"
                + "ttl INTEGER,"
                + "crate INTEGER,"
                + "srate INTEGER,"
                + "ver INTEGER,"
                + "space1 INTEGER,"
                + "space2 TEXT);";
        sqLiteDatabase.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}

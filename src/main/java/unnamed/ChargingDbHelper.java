/*
 * Opens the version 1 charging.db database. On first creation it builds the level and result
 * tables and then passes the new database to the owning BatteryDatabase.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChargingDbHelper extends SQLiteOpenHelper {
	final BatteryDatabase owner;

	public ChargingDbHelper(BatteryDatabase batteryDatabase,Context context) {
		super(context, "charging.db", null, 1);
		owner = batteryDatabase;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE level(" + "_id INTEGER PRIMARY KEY, "
				+ "start_level INTEGER, " + "end_level INTEGER, "
				+ "sec INTEGER, " + "count INTEGER, " + "type INTEGER"
				+ ");");
		db.execSQL("CREATE TABLE result(" + "_id INTEGER PRIMARY KEY, "
				+ "level INTEGER, " + "sec INTEGER, " + "type INTEGER"
				+ ");");

		// Runs only inside onCreate, so only once, within the transaction SQLiteOpenHelper wraps
		// around onCreate.
		owner.onDatabaseCreated(db);

	}

	/**
	 * Empty, so raising the version past 1 leaves existing tables as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

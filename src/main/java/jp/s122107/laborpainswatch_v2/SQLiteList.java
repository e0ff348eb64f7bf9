package jp.s122107.laborpainswatch_v2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database behind time_table, one row per contraction. Readers take the columns by
 * index: 0 id, 1 date, 2 time, 3 kanketsu, 4 zizoku, 5 pain, 6 kanketsu2 (seconds), 7 hour_of_day.
 */
public class SQLiteList extends SQLiteOpenHelper {

	public SQLiteList(Context context) {
		// The database file keeps its name across runs; a schema change needs a higher version
		// number here.
		super(context, "laborPainsDiary.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only kanketsu2 is an integer; the other columns hold text, so they sort as strings.
		db.execSQL("CREATE TABLE time_table (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT,"
				+ " time TEXT, kanketsu TEXT, zizoku TEXT, pain TEXT, kanketsu2 INTEGER,"
				+ " hour_of_day TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

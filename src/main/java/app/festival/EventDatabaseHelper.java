package app.festival;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * The version passed to the constructor decides whether onCreate or onUpgrade runs when the
 * database is opened.
 */
public final class EventDatabaseHelper extends SQLiteOpenHelper {

	public EventDatabaseHelper(Context context, String name,
                        SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	// Called when no database exists in disk and the helper class needs
	// to create a new one.
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Only name, type and description are required; the Hindu date and month columns may be
		// null.
		db.execSQL("create table events( _id integer primary key autoincrement, " +
				"name text not null, " +
				"hindudate number, hindumonth number, " +
				"type text not null," +
				"description text not null);");
		// This only creates the table; no rows are inserted here.
		Log.d("HinduCalendarDB","First time.Storing festivals in DB.");

	}

	// Called when there is a database version mismatch meaning that
	// the version of the database on disk needs to be upgraded to
	// the current version.
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
                                int newVersion) {
		// Log the version upgrade.
		Log.w(EventDatabaseHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ".");

	}

}

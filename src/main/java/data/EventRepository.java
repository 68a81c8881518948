/*
 * Reads the user's tithis from table "events" of events.db through an EventDatabaseHelper, mapping
 * each row to a LunarEvent. The helper is closed after each load, so every call reopens the
 * database.
 */
package data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.festival.EventDatabaseHelper;
import app.festival.LunarEvent;

/**
 * The user's own tithis, kept in table "events" of events.db.
 */
public final class EventRepository {
    /** The open database while a caller writes to it. */
    public SQLiteDatabase database;
    /**
     * Created with schema version 1. Creating the helper alone does not open the database.
     */
    public final EventDatabaseHelper helper;
    public final Context context;

    public EventRepository(Context context) {
        this.context = context;
        this.helper = new EventDatabaseHelper(context, "events.db", null, 1);
    }

    /** Reads every stored tithi; the row id is kept in lastUpdatedMillis, which deletes use. */
    public ArrayList<LunarEvent> loadEvents() {
        ArrayList<LunarEvent> events = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Rows are ordered by _id, ascending, so the list keeps the insertion order of the ids.
        try (Cursor cursor = db.query("events",
                new String[]{"_id", "name", "hindudate", "hindumonth", "type", "description"},
                null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                LunarEvent event = new LunarEvent();
                event.lastUpdatedMillis = cursor.getLong(0);
                event.title = cursor.getString(1);
                // The tithi and month are stored as integers in columns hindudate and hindumonth.
                event.tithi = cursor.getInt(2);
                event.monthIndex = cursor.getInt(3);
                event.type = cursor.getString(4);
                event.description = cursor.getString(5);
                events.add(event);
            }
        }
        // Closes the database after the cursor has been released by the try block. The returned
        // list does not depend on the open database.
        helper.close();
        return events;
    }
}

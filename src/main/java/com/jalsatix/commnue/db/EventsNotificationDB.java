/*
 * Keeps event notifications as rows of JSON text in one SQLite table opened through SandboxDB
 * under DB_NAME. insertEvent adds one row per non-null event and clearDB empties the table, while
 * onCreate and onUpgrade build and rebuild the schema.
 */
package com.jalsatix.commnue.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalsatix.commnue.storage.SandboxDB;

import org.json.JSONObject;

/**
 * Event notifications the messaging service passes on (message 178), kept until the events web
 * page reports them seen.
 */
public class EventsNotificationDB extends SandboxDB {

    private static final String DB_NAME = "SandboxEventsNotifications.db";
    private static final String TABLE = "events_notification";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_EVENT = "event";

    public EventsNotificationDB(Context context) {
        super(context, DB_NAME, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id keeps growing with each insert, so a higher id means a later insert; event is NOT
        // NULL, which insertEvent respects by returning early on a null event.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_EVENT + " TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops every stored event instead of migrating it, then recreates the table
        // empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Stores the event as its JSON text; a null event is ignored.
     */
    public void insertEvent(JSONObject event) {
        if (event == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_EVENT, event.toString());
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void clearDB() {
        // Deletes every row; because the key is AUTOINCREMENT, ids after a clear keep counting up
        // from the highest id used before.
        getWritableDatabase().delete(TABLE, null, null);
    }
}

package com.caltevan.akario.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.caltevan.models.FeedNotificationModel;
import com.jalsatix.commnue.storage.SandboxDB;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Likes and comments on the user's feeds that arrived while the user was away. The count drives
 * the banner of the feeds page and the list is the notifications page.
 * A notification arrives as JSON with the FeedNotificationModel field names:
 * {"feedId": int, "action": "like"|"comment"|…, "authorId": int, "authorName": str,
 * "comment": str, "feedContent": str, "time": epoch millis as text}.
 * Each call opens and closes the database, so screens can hold instances without closing them.
 */
public class FeedsNotificationDB extends SandboxDB {

    private static final String DB_FILE = "SandboxFeedsNotifications.db";
    private static final String TABLE = "feeds_notification";

    private static final String FEED_ID = "feedId";
    private static final String ACTION = "action";
    private static final String AUTHOR_ID = "authorId";
    private static final String AUTHOR_NAME = "authorName";
    private static final String COMMENT = "comment";
    private static final String FEED_CONTENT = "feedContent";
    private static final String TIME = "time";

    public FeedsNotificationDB(Context context) {
        super(context, DB_FILE, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + FEED_ID + " INTEGER, "
                + ACTION + " TEXT, "
                + AUTHOR_ID + " INTEGER, "
                + AUTHOR_NAME + " TEXT, "
                + COMMENT + " TEXT, "
                + FEED_CONTENT + " TEXT, "
                + TIME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Stores one notification. A missing action is stored as "", a missing time as now.
     */
    public void insertFeedsNotification(JSONObject notification) {
        if (notification == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(FEED_ID, notification.optInt(FEED_ID));
        values.put(ACTION, notification.optString(ACTION, ""));
        values.put(AUTHOR_ID, notification.optInt(AUTHOR_ID));
        values.put(AUTHOR_NAME, notification.optString(AUTHOR_NAME, ""));
        values.put(COMMENT, notification.optString(COMMENT, ""));
        values.put(FEED_CONTENT, notification.optString(FEED_CONTENT, ""));
        String time = notification.optString(TIME, "");
        values.put(TIME, time.isEmpty() ? String.valueOf(System.currentTimeMillis()) : time);
        getWritableDatabase().insert(TABLE, null, values);
        close();
    }

    /**
     * Newest first; an empty list when there are none, never null.
     */
    public List<FeedNotificationModel> getAllFeedsNotifications() {
        List<FeedNotificationModel> items = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id DESC");
        try {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                FeedNotificationModel item = new FeedNotificationModel();
                item.setFeedId(cursor.getInt(cursor.getColumnIndex(FEED_ID)));
                item.setAction(cursor.getString(cursor.getColumnIndex(ACTION)));
                item.setAuthorId(cursor.getInt(cursor.getColumnIndex(AUTHOR_ID)));
                item.setAuthorName(cursor.getString(cursor.getColumnIndex(AUTHOR_NAME)));
                item.setComment(cursor.getString(cursor.getColumnIndex(COMMENT)));
                item.setFeedContent(cursor.getString(cursor.getColumnIndex(FEED_CONTENT)));
                item.setTime(cursor.getString(cursor.getColumnIndex(TIME)));
                items.add(item);
            }
        } finally {
            cursor.close();
            close();
        }
        return items;
    }

    public int getCount() {
        int count = (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
        close();
        return count;
    }

    public void clearDB() {
        getWritableDatabase().delete(TABLE, null, null);
        close();
    }
}

/*
 * Stores push notifications in their own SQLite database through SandboxDB, one row per insertItem
 * call. onCreate builds the table, onUpgrade drops it and builds it again, and insertItem maps
 * each NotificationModel getter to a column. Nothing here reads rows back or removes duplicates,
 * so inserting the same notification twice gives two rows.
 */
package com.caltevan.modules.alerts.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.caltevan.models.NotificationModel;
import com.jalsatix.commnue.storage.SandboxDB;

/**
 * Keeps the order notifications received by push, one row per notification.
 */
public class NotificationModelDB extends SandboxDB {

    private static final String DB_NOTIFICATIONS = "SandboxNotifications.db";

    private static final String DB_NOTIFICATIONS_TABLE = "sandbox_notification";

    /**
     * _id is the row's own key, assigned by SQLite; the notification's id goes into order_id
     * instead.
     */
    private static final String PROPERTY_ROW_ID = "_id";
    private static final String PROPERTY_ORDER_ID = "order_id";
    private static final String PROPERTY_ORDER_NUMBER = "order_number";
    private static final String PROPERTY_TYPE = "type";
    private static final String PROPERTY_ACTION = "action";
    private static final String PROPERTY_TIMESTAMP = "timestamp";
    private static final String PROPERTY_ALERT_EN = "alert_en";
    private static final String PROPERTY_ALERT_ZH = "alert_zh";

    public NotificationModelDB(Context context) {
        super(context, DB_NOTIFICATIONS, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run without failing when the file already has the table.
        // AUTOINCREMENT keeps _id values from being reused after rows are deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_NOTIFICATIONS_TABLE
                + " ("
                + PROPERTY_ROW_ID       + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + PROPERTY_ORDER_ID     + " INTEGER, "
                + PROPERTY_ORDER_NUMBER + " VARCHAR(64), "
                + PROPERTY_TYPE         + " VARCHAR(32), "
                + PROPERTY_ACTION       + " VARCHAR(32), "
                + PROPERTY_TIMESTAMP    + " VARCHAR(32), "
                + PROPERTY_ALERT_EN     + " TEXT, "
                + PROPERTY_ALERT_ZH     + " TEXT"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored notification, because the table is dropped and then
        // recreated empty.
        db.execSQL("DROP TABLE IF EXISTS " + DB_NOTIFICATIONS_TABLE);
        onCreate(db);
    }

    /**
     * Adds one row for the notification; a null notification stores nothing and gives false.
     */
    public boolean insertItem(NotificationModel item) {
        if (item == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(PROPERTY_ORDER_ID, item.getId());
        values.put(PROPERTY_ORDER_NUMBER, item.getOrder_number());
        values.put(PROPERTY_TYPE, item.getNotification_type());
        values.put(PROPERTY_ACTION, item.getAction());
        values.put(PROPERTY_TIMESTAMP, item.getTimestamp());
        values.put(PROPERTY_ALERT_EN, item.getAlert_en());
        values.put(PROPERTY_ALERT_ZH, item.getAlert_zh());
        // SQLiteDatabase.insert returns -1 on failure, so true means a row was written. A null
        // getter value is stored as SQL NULL.
        return getWritableDatabase().insert(DB_NOTIFICATIONS_TABLE, null, values) != -1;
    }
}

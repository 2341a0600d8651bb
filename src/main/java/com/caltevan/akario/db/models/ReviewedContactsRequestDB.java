package com.caltevan.akario.db.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caltevan.models.MemberRequestModel;
import com.jalsatix.commnue.storage.SandboxDB;

import java.util.List;

/**
 * The user ids whose friend requests the user has already seen; a request from any other id is
 * new and gets a badge.
 * Each call opens and closes the database, so screens can hold instances without closing them.
 */
public class ReviewedContactsRequestDB extends SandboxDB {

    private static final String DB_FILE = "SandboxReviewedContactsRequests.db";
    private static final String TABLE = "reviewed_contacts_request";
    private static final String COLUMN_USER_ID = "user_id";

    public ReviewedContactsRequestDB(Context context) {
        super(context, DB_FILE, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COLUMN_USER_ID + " INTEGER PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Marks the senders of all the given requests as seen. Null lists and null items are skipped.
     */
    public void insertInvitationsIds(List<MemberRequestModel> requests) {
        if (requests == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (MemberRequestModel request : requests) {
                if (request != null) {
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_USER_ID, request.getUser_id());
                    db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            close();
        }
    }

    public boolean exist(int userId) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{COLUMN_USER_ID},
                COLUMN_USER_ID + "=?", new String[]{String.valueOf(userId)}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
            close();
        }
    }

    public void deleteInvitation(int userId) {
        getWritableDatabase().delete(TABLE, COLUMN_USER_ID + "=?", new String[]{String.valueOf(userId)});
        close();
    }
}

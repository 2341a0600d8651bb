package com.caltevan.akario.db.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalsatix.commnue.storage.SandboxDB;

/**
 * The group chats (by JID) whose notifications the user has muted.
 * Each call opens and closes the database, so screens can hold instances without closing them.
 */
public class MutedGroupChatsDB extends SandboxDB {

    private static final String DB_FILE = "SandboxMutedGroupChats.db";
    private static final String TABLE = "muted_group_chat";
    private static final String COLUMN_JID = "jid";

    public MutedGroupChatsDB(Context context) {
        super(context, DB_FILE, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COLUMN_JID + " TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Mutes the chat; muting twice keeps one entry. A null JID is ignored.
     */
    public void insertJid(String jid) {
        if (jid == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_JID, jid);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        close();
    }

    /**
     * True when the chat is muted; false for a null JID.
     */
    public boolean exist(String jid) {
        if (jid == null) {
            return false;
        }
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{COLUMN_JID},
                COLUMN_JID + "=?", new String[]{jid}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
            close();
        }
    }

    public void deleteJid(String jid) {
        if (jid == null) {
            return;
        }
        getWritableDatabase().delete(TABLE, COLUMN_JID + "=?", new String[]{jid});
        close();
    }
}

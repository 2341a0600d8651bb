/*
 * Defines the SQLite schema for the stored chat messages: one table whose text primary key is the
 * message id, plus an index on the partner's bare JID, which every per-partner lookup, count and
 * delete in MessageDBController filters by. The column constants are shared with that controller,
 * which builds all its queries from them, so renaming one changes both the schema and the queries.
 */
package com.caltevan.akario.db.controller;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalsatix.commnue.storage.SandboxDB;

/**
 * The chat message table behind {@link MessageDBController}: one row a message, keyed by its id,
 * found by the partner's bare JID. The content is the serialized ContentData.
 */
class MessageDB extends SandboxDB {

    /**
     * These names are also the keys MessageDBController reads by, so the schema and the reader
     * stay in step.
     */
    static final String TABLE = "chat_message";
    static final String ID = "id";
    static final String OWNER = "owner";
    static final String REMOTE = "remote";
    static final String REMOTE_BARE = "remote_bare";
    static final String SENDER = "sender";
    static final String TYPE = "type";
    static final String STATUS = "status";
    static final String COUNTER = "counter";
    static final String TIME_STAMP = "time_stamp";
    static final String IS_READ = "is_read";
    static final String CONTENT = "content";

    private static final String DB_FILE = "SandboxChatMessages.db";

    MessageDB(Context context) {
        super(context, DB_FILE, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because the id is the primary key, a save under CONFLICT_REPLACE with an existing id
        // overwrites that row; content holds the Java-serialized ContentData bytes.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + ID + " TEXT PRIMARY KEY, "
                + OWNER + " TEXT, "
                + REMOTE + " TEXT, "
                + REMOTE_BARE + " TEXT, "
                + SENDER + " TEXT, "
                + TYPE + " INTEGER, "
                + STATUS + " INTEGER, "
                + COUNTER + " INTEGER, "
                + TIME_STAMP + " INTEGER, "
                + IS_READ + " INTEGER, "
                + CONTENT + " BLOB)");
        // Serves the remote_bare=? condition shared by the last-message, unread-count and delete
        // queries.
        db.execSQL("CREATE INDEX IF NOT EXISTS " + TABLE + "_remote ON " + TABLE + " (" + REMOTE_BARE + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change keeps no rows: all stored messages are discarded and the empty schema
        // is rebuilt.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
}

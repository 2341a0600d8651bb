package com.jalsatix.commnue.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the app's SQLite helpers. Each subclass names its own database file and creates its
 * tables in onCreate; a new VERSION makes every subclass run onUpgrade.
 */
public abstract class SandboxDB extends SQLiteOpenHelper {

    private static final int VERSION = 1;

    public SandboxDB(Context context, String dbName, SQLiteDatabase.CursorFactory factory) {
        super(context, dbName, factory, VERSION);
    }
}

/*
 * Stores room-type names and descriptions per language in a local SQLite table and reads them
 * back. Each row holds a name, a description and a language code, and the pair of name and
 * language is unique, so writing the same pair again replaces the earlier row. Every overload
 * without a language argument fills in the current app language from LanguageController, so reads
 * and writes made without an explicit language use the same rows. A schema version change drops
 * and recreates the table, which discards all stored rows.
 */
package com.jalsatix.commnue.modules.rooms.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.jalsatix.commnue.modules.rooms.models.RoomTypeModel;
import com.jalsatix.commnue.network.networkUtils.LanguageController;
import com.jalsatix.commnue.storage.SandboxDB;
import com.jalsatix.commnue.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
@SuppressWarnings("ConstantConditions")
public class RoomTypeDB extends SandboxDB implements RoomTypeStorage {

    /**
     * Database file name handed to SandboxDB, which owns opening and versioning the file.
     */
    private static final String DB_SANDBOX = "SandboxRoomTypes.db";

    private static final String DB_ROOM_TYPES_TABLE = "sandbox_room_type";

    private static final String PROPERTY_NAME = "name";
    private static final String PROPERTY_LANGUAGE = "language";

    private static final String PROPERTY_DESCRIPTION = "description";

    private static String TAG = RoomTypeDB.class.getSimpleName();
    /**
     * Kept so the default language can be looked up again on each call rather than fixed once at
     * construction.
     */
    private Context context;

    public RoomTypeDB(Context context) {
        super(context, DB_SANDBOX, null);
        this.context = context;
    }

    /**
     * Resolved on every call, so a language change in the app affects later default-language reads
     * and writes.
     */
    private String getDefaultLanguage() {
        return LanguageController.getStrLanguage(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraint on name and language is what makes CONFLICT_REPLACE in insertItem
        // overwrite a row instead of adding a duplicate.
        final String sqlScript =
                "CREATE TABLE IF NOT EXISTS " + DB_ROOM_TYPES_TABLE
                        + " ("
                        + PROPERTY_NAME        + " " + "VARCHAR(64)" + ", "
                        + PROPERTY_DESCRIPTION + " " + "VARCHAR(64)" + ", "
                        + PROPERTY_LANGUAGE    + " " + "VARCHAR(8)"  + ", "
                        + "UNIQUE (" + PROPERTY_NAME + ", " + PROPERTY_LANGUAGE + ")"
                        + ")";
        // Sends the statement through the NBS instrumentation wrapper when db is a SQLiteDatabase,
        // and otherwise calls execSQL directly; the same split is used for every database call
        // below.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sqlScript);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sqlScript);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS " + DB_ROOM_TYPES_TABLE);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + DB_ROOM_TYPES_TABLE);
        }
        // Recreates the empty table right after the drop, so after any version change the table
        // exists but holds no cached room types.
        onCreate(db);
    }

    /**
     * Counts rows across all languages, not just the default one.
     */
    public int getCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), DB_ROOM_TYPES_TABLE);
    }

    @Override
    public boolean insertItemArray(List<RoomTypeModel> items) {
        return insertItemArray(items, getDefaultLanguage());
    }

    @Override
    public boolean insertItemArray(List<RoomTypeModel> items, String language) {
        // A null or empty list returns false and opens no database.
        if (CollectionUtils.isEmpty(items))
            return false;
        // One failed item does not stop the loop; the rest are still inserted and the method
        // returns false if any insert reported failure.
        boolean status = true;
        for (int i = 0; i < items.size(); i++) {
            RoomTypeModel item = items.get(i);
            if (!insertItem(item, language))
                status = false;
        }
        return status;
    }

    @Override
    public boolean insertItem(RoomTypeModel item, String language) {
        // A null item is skipped with false; nothing is written.
        if (item == null)
            return false;

        final SQLiteDatabase db = this.getWritableDatabase();
        final ContentValues contentValues = new ContentValues();
        contentValues.put(PROPERTY_NAME,        item.getName());
        contentValues.put(PROPERTY_DESCRIPTION, item.getDescription());

        // The language is stored with the row, so the same room-type name can have a separate
        // description per language.
        contentValues.put(PROPERTY_LANGUAGE, language);

        if (!(db instanceof SQLiteDatabase)) {
            db.insertWithOnConflict(DB_ROOM_TYPES_TABLE, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            NBSSQLiteInstrumentation.insertWithOnConflict(db, DB_ROOM_TYPES_TABLE, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        // Returns true for any non-null item; the row id from the insert is not checked.
        return true;
    }

    @Override
    public List<RoomTypeModel> queryItems() {
        return queryItems(getDefaultLanguage());
    }

    @Override
    public List<RoomTypeModel> queryItems(String language) {
        final SQLiteDatabase db = this.getReadableDatabase();
        final String where = PROPERTY_LANGUAGE + "=?";
        final String[] whereArgs = new String[]{language};
        final Cursor res;
        if (!(db instanceof SQLiteDatabase)) {
            // Rows come back sorted by name, for the requested language only.
            res = db.query(DB_ROOM_TYPES_TABLE, null, where, whereArgs, null, null, PROPERTY_NAME);
        } else {
            res = NBSSQLiteInstrumentation.query(db, DB_ROOM_TYPES_TABLE, null, where, whereArgs, null, null, PROPERTY_NAME);
        }
        List<RoomTypeModel> items = new ArrayList<>();
        // For an empty result moveToFirst leaves the cursor after the last row, so the loop does
        // not run and an empty list is returned.
        res.moveToFirst();
        while (!res.isAfterLast()) {
            final String  itemName = res.getString(res.getColumnIndex(PROPERTY_NAME));
            final String  itemDescription = res.getString(res.getColumnIndex(PROPERTY_DESCRIPTION));

            RoomTypeModel item = new RoomTypeModel();
            item.setName(itemName);
            item.setDescription(itemDescription);
            items.add(item);
            res.moveToNext();
        }
        // The cursor is closed only after all rows have been copied into models.
        res.close();
        return items;
    }

    @Override
    public RoomTypeModel queryItem(String name) {
        return queryItem(getDefaultLanguage(), name);
    }

    @Override
    public RoomTypeModel queryItem(String language, String name) {
        final SQLiteDatabase db = this.getReadableDatabase();
        // Matches both language and name; with the unique constraint at most one row can match.
        final String where = PROPERTY_LANGUAGE + "=? AND " + PROPERTY_NAME + "=?";
        final String[] whereArgs = new String[]{language, name};
        final Cursor res;
        if (!(db instanceof SQLiteDatabase)) {
            res = db.query(DB_ROOM_TYPES_TABLE, null, where, whereArgs, null, null, null);
        } else {
            res = NBSSQLiteInstrumentation.query(db, DB_ROOM_TYPES_TABLE, null, where, whereArgs, null, null, null);
        }
        // Only the first row is read; if there is none, the result stays null.
        res.moveToFirst();
        RoomTypeModel result = null;
        if (!res.isAfterLast()) {
            final String itemName = res.getString(res.getColumnIndex(PROPERTY_NAME));
            final String itemDescription = res.getString(res.getColumnIndex(PROPERTY_DESCRIPTION));

            result = new RoomTypeModel();
            result.setName(itemName);
            result.setDescription(itemDescription);
            res.close();
        } else
            res.close();
        return result;
    }

    @Override
    public int clear() {
        return clear(getDefaultLanguage());
    }

    @Override
    public int clear(String language) {
        // Deletes only the rows of the given language and returns how many were removed, 0 when
        // none matched.
        SQLiteDatabase database = this.getWritableDatabase();
        String where = PROPERTY_LANGUAGE + "=?";
        String[] whereArgs = new String[]{language};
        int rowsAffected;
        if (!(database instanceof SQLiteDatabase)) {
            rowsAffected = database.delete(DB_ROOM_TYPES_TABLE, where, whereArgs);
        } else {
            rowsAffected = NBSSQLiteInstrumentation.delete(database, DB_ROOM_TYPES_TABLE, where, whereArgs);
        }
        return rowsAffected;
    }
}

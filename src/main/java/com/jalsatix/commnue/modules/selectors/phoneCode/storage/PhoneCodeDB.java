/*
 * Caches phone codes in a local SQLite table where each row is keyed by id and language, so each
 * language keeps its own copy of the list. The overloads without a language use the app's current
 * language from LanguageController. Schema changes, inserts, queries and deletes go through
 * NBSSQLiteInstrumentation whenever the database object is non-null, while getCount uses
 * DatabaseUtils directly. Rows are written with replace on conflict, read back sorted by name and
 * deleted one language at a time.
 */
package com.jalsatix.commnue.modules.selectors.phoneCode.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.jalsatix.commnue.modules.selectors.phoneCode.models.PhoneCode;
import com.jalsatix.commnue.network.networkUtils.LanguageController;
import com.jalsatix.commnue.storage.SandboxDB;
import com.jalsatix.commnue.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PhoneCodeDB extends SandboxDB implements PhoneCodeStorage {

    private static String TAG = PhoneCodeDB.class.getSimpleName();

    /**
     * Database file name handed to SandboxDB, kept apart from other sandbox databases.
     */
    private static final String DB_SANDBOX = "Sandbox-" + "Phone-Codes" + ".db";
    private static final String DB_PHONE_CODES_TABLE = "sandbox_phone_codes";
    private static final String PROPERTY_ID = "id";
    private static final String PROPERTY_NAME = "name";
    private static final String PROPERTY_CODE = "code";
    private static final String PROPERTY_LANGUAGE = "language";

    /**
     * Kept only to look up the current language for the calls that take none.
     */
    private Context context;

    public PhoneCodeDB(Context context) {
        super(context, DB_SANDBOX, null);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The UNIQUE pair of id and language allows one row per id in each language, and it is the
        // constraint CONFLICT_REPLACE in insertItem matches.
        String createSQL = "CREATE TABLE IF NOT EXISTS " + DB_PHONE_CODES_TABLE + " (" +
                PROPERTY_ID + " " + "INTEGER" + ", " +
                PROPERTY_NAME + " " + "VARCHAR" + "(" + 64 + "), " +
                PROPERTY_CODE + " " + "VARCHAR" + "(" + 8 + "), " +
                PROPERTY_LANGUAGE + " " + "VARCHAR" + "(" + 8 + "), " +
                "UNIQUE " + "(" + PROPERTY_ID + ", " + PROPERTY_LANGUAGE + ")" + ")";
        // instanceof is false only for null, so any real database runs the statement through the
        // instrumentation wrapper.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createSQL);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, createSQL);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so cached codes must be
        // fetched and inserted again.
        String dropQuery = "DROP TABLE IF EXISTS " + DB_PHONE_CODES_TABLE;
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(dropQuery);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, dropQuery);
        }

        onCreate(db);
    }

    public int getCount() {
        // Counts rows across all languages, not just the current one.
        return (int) DatabaseUtils.queryNumEntries(this.getReadableDatabase(), DB_PHONE_CODES_TABLE);
    }

    @Override
    public boolean insertItemArray(List<PhoneCode> phoneCodes) {
        String language = getDefaultLanguage();
        return insertItemArray(phoneCodes, language);
    }

    @Override
    public boolean insertItemArray(List<PhoneCode> phoneCodes, String language) {
        // Starts true and becomes false if any insert fails; an empty list returns false without
        // touching the database.
        boolean bStatus = true;
        if (CollectionUtils.isEmpty(phoneCodes)) {
            bStatus = false;
        } else {
            for (int i = 0; i < phoneCodes.size(); i++) {
                PhoneCode phoneCode = phoneCodes.get(i);
                // Inserting continues after a failure, so a false result can still leave the other
                // rows stored; insertItem reports false only for a null element.
                if (!insertItem(phoneCode, language))
                    bStatus = false;
            }
        }
        return bStatus;
    }

    @Override
    public boolean insertItem(PhoneCode phoneCode, String language) {
        boolean bStatus;
        // A null code writes nothing and reports false.
        if (phoneCode == null) {
            bStatus = false;
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(PROPERTY_ID, phoneCode.getId());
            contentValues.put(PROPERTY_NAME, phoneCode.getName());
            contentValues.put(PROPERTY_CODE, phoneCode.getCode());
            contentValues.put(PROPERTY_LANGUAGE, language);
            if (!(db instanceof SQLiteDatabase)) {
                // With CONFLICT_REPLACE, inserting id 5 again for the same language overwrites the
                // earlier row instead of failing or adding a second one.
                db.insertWithOnConflict(DB_PHONE_CODES_TABLE, null, contentValues,
                        SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                NBSSQLiteInstrumentation.insertWithOnConflict(db, DB_PHONE_CODES_TABLE, null, contentValues,
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
            bStatus = true;
        }
        return bStatus;
    }

    @Override
    public List<PhoneCode> queryItems() {
        String language = getDefaultLanguage();
        return queryItems(language);
    }

    @Override
    public List<PhoneCode> queryItems(String language) {
        List<PhoneCode> phoneCodes = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res;
        try {
            // Only rows for the given language are read, ordered by the name column.
            String[] selectionArgs = {language};
            if (!(db instanceof SQLiteDatabase)) {
                res = db.query(DB_PHONE_CODES_TABLE, null, "language=?", selectionArgs,
                        null, null, "name");
            } else {
                res = NBSSQLiteInstrumentation.query(db, DB_PHONE_CODES_TABLE, null, "language=?", selectionArgs,
                        null, null, "name");
            }
        } catch (Exception ex) {
            // If the query throws, the empty list is returned instead of passing on the exception.
            return phoneCodes;
        }
        // With no matching rows, moveToFirst leaves the cursor past the end, so the loop body
        // never runs and the list stays empty.
        res.moveToFirst();
        while (!res.isAfterLast()) {
            // Column indexes are looked up by name because the null column list selects every
            // column in table order; the language column is not copied into the PhoneCode.
            int id = res.getInt(res.getColumnIndex(PROPERTY_ID));
            String name = res.getString(res.getColumnIndex(PROPERTY_NAME));
            String code = res.getString(res.getColumnIndex(PROPERTY_CODE));
            PhoneCode phoneCode = new PhoneCode();
            phoneCode.setId(id);
            phoneCode.setName(name);
            phoneCode.setCode(code);
            phoneCodes.add(phoneCode);
            res.moveToNext();
        }
        res.close();
        return phoneCodes;
    }

    @Override
    public int clear() {
        String language = getDefaultLanguage();
        return clear(language);
    }

    @Override
    public int clear(String language) {
        int bStatus = 3;
        SQLiteDatabase db = this.getWritableDatabase();
        String[] selectionArgs = {language};
        try {
            if (!(db instanceof SQLiteDatabase)) {
                // The result is the number of rows deleted for that language; rows of other
                // languages stay.
                bStatus = db.delete(DB_PHONE_CODES_TABLE, "language=?", selectionArgs);
            } else {
                bStatus = NBSSQLiteInstrumentation.delete(db, DB_PHONE_CODES_TABLE, "language=?", selectionArgs);
            }
        } catch (Exception ignored) {
        }
        return bStatus;
    }

    private String getDefaultLanguage(){
        // This string must match the language the rows were stored under, since it is the value in
        // every language=? filter.
        return LanguageController.getStrLanguage(context);
    }
}

package com.caltevan.akario.db.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caltevan.models.CompanyInvitationModel;
import com.jalsatix.commnue.storage.SandboxDB;

import java.util.List;

/**
 * The company ids whose invitations the user has already seen; an invitation from any other
 * company is new and gets a badge.
 * Each call opens and closes the database, so screens can hold instances without closing them.
 */
public class ReviewedCompanyInvitationsDB extends SandboxDB {

    private static final String DB_FILE = "SandboxReviewedCompanyInvitations.db";
    private static final String TABLE = "reviewed_company_invitation";
    private static final String COLUMN_COMPANY_ID = "company_id";

    public ReviewedCompanyInvitationsDB(Context context) {
        super(context, DB_FILE, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COLUMN_COMPANY_ID + " INTEGER PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Marks the companies of all the given invitations as seen. Invitations without a company are
     * skipped.
     */
    public void insertInvitationsIds(List<CompanyInvitationModel> invitations) {
        if (invitations == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (CompanyInvitationModel invitation : invitations) {
                if (invitation != null && invitation.getCompany() != null) {
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_COMPANY_ID, invitation.getCompany().getId());
                    db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            close();
        }
    }

    public boolean exist(int companyId) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{COLUMN_COMPANY_ID},
                COLUMN_COMPANY_ID + "=?", new String[]{String.valueOf(companyId)}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
            close();
        }
    }

    public void deleteId(int companyId) {
        getWritableDatabase().delete(TABLE, COLUMN_COMPANY_ID + "=?", new String[]{String.valueOf(companyId)});
        close();
    }
}

/*
 * Reads the device address book into PhoneBookModel entries. getPhoneContacts walks every contact
 * row, and for each one handlePhoneBookContactCursor reads the id and display name. It then runs
 * two more queries keyed by that id, one for email addresses and one for phone numbers. Each entry
 * ends up with at most one email and one number.
 */
package com.jalsatix.commnue.controllers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.models.PhoneBookModel;

import java.util.ArrayList;
import java.util.List;

public class PhonebookController {

    /**
     * Expects the cursor to be positioned on a row of ContactsContract.Contacts. The contact id
     * links the separate email and phone queries to this contact.
     */
    private void handlePhoneBookContactCursor(ContentResolver contentResolver,
                                              Cursor contactDataCursor, List<PhoneBookModel> phoneContacts) {
        PhoneBookModel phoneBook = new PhoneBookModel();
        String contact_id = contactDataCursor.getString(contactDataCursor.getColumnIndex(ContactsContract.Contacts._ID));
        String name = contactDataCursor.getString(contactDataCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        phoneBook.setName(name);
        //Get email
        handleEmailCursorContent(contentResolver, phoneBook, contact_id);
        //Get Phone Numbers
        handlePhoneCursorContent(contentResolver, contactDataCursor, phoneBook, contact_id);
        phoneContacts.add(phoneBook);
    }

    /**
     * Each address that is non-empty and contains "@" overwrites the previous one, so the contact
     * keeps the last qualifying address. Contacts with none keep no email.
     */
    private void handleEmailCursorContent(ContentResolver contentResolver, PhoneBookModel phoneBook, String contact_id) {
        String email;
        Cursor emailCursor = contentResolver.query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contact_id}, null);
        if (emailCursor != null) {
            while (emailCursor.moveToNext()) {
                email = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                if (!TextUtils.isEmpty(email) && email.contains("@")) {
                    phoneBook.setEmail(email);
                }
            }
            emailCursor.close();
        }
    }

    /**
     * HAS_PHONE_NUMBER is read as text and parsed. The phone table is queried only when it is
     * above zero. Each row overwrites the number, so the last number returned is the one kept.
     */
    private void handlePhoneCursorContent(ContentResolver contentResolver, Cursor contactDataCursor, PhoneBookModel phoneBook, String contact_id) {
        int hasPhoneNumber = Integer.parseInt(contactDataCursor.getString(contactDataCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
        if (hasPhoneNumber > 0) {
            Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contact_id}, null);
            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {
                    String phoneNo = phoneCursor.getString(
                            phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phoneBook.setNumber(phoneNo  );
                }
                phoneCursor.close();
            }
        }
    }

    /**
     * Returns an empty list for a null context. If the contacts permission is missing, the
     * SecurityException is logged and the contacts collected so far are returned, usually none.
     * The finally block closes the main cursor even when a row handler throws.
     */
    public List<PhoneBookModel> getPhoneContacts(Context context) {
        List<PhoneBookModel> phoneContacts = new ArrayList<>();

        if (context != null) {
            try {
                ContentResolver cr = context.getContentResolver();
                Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                        null, null, null, null);
                if (cur != null) {
                    try {
                        if (cur.getCount() > 0) {
                            while (cur.moveToNext()) {
                                handlePhoneBookContactCursor(cr, cur, phoneContacts);
                            }
                        }
                    } finally {
                        cur.close();
                    }
                }
            } catch (SecurityException e) {
                XMPPServiceController.printStackTrace(e);
            }
        }
        return phoneContacts;
    }
}

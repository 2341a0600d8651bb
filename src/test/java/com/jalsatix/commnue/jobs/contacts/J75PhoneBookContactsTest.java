/*
 * Checks the phone-book feature against a fake contacts provider. PhoneBook answers the Contacts
 * URI with one contact that has a phone number, answers the Phone URI with one number, and returns
 * an empty cursor for any other URI. It is registered under the contacts authority before the
 * screen opens. The tests cover three cases: a contact who uses the app is listed as "Customer
 * service" and gets a request; a contact who asked first is accepted; the phone book is read only
 * once the requested permission is granted.
 */
package com.jalsatix.commnue.jobs.contacts;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.buddies.fragments.FragmentContactRequests;
import com.jalsatix.commnue.modules.buddies.fragments.FragmentContactsInPhoneBook;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class J75PhoneBookContactsTest extends JobTest {

    /** The device's phone book: one contact, with the service account's number. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The contact query gets one fixed row: id 7, name "Front desk", and a has-phone flag
            // of "1". Projection, selection and sort order are ignored.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                cursor.addRow(new Object[]{"7", "Front desk", "1"});
                return cursor;
            }
            // Any other URI gets a DATA1-only cursor, so an unexpected query returns no rows
            // instead of null.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Data.DATA1});
            // Only the bare Phone content URI matches. The selection and args are ignored, so this
            // one number comes back for whichever contact id is asked.
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                // Written with a space, while the account it should match signs in as "10000" in
                // the second test.
                cursor.addRow(new Object[]{"100 00"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing: insert returns null and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPhoneBookContactWhoUsesTheAppIsListedAndCanBeAdded() {
        // Granted before the screens open, so the phone book can be read on first load.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // registerProviderInternal binds this instance to the contacts authority, so the content
        // resolver's contact queries reach PhoneBook.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneBook());
        signIn(BOB, "secret2");
        Activity requests = open(FragmentContactRequests.class, FragmentContactRequests.makeArguments());
        click(requests, R.id.phonebook);
        Activity phoneBook = next(requests);

        RecyclerView rows = (RecyclerView) phoneBook.findViewById(R.id.rv_phonebook_contacts);
        waitFor(() -> rows.getChildCount() == 1);
        // The contact is listed under the member's name in the app, not under the phone-book name
        // "Front desk".
        assertEquals(true, texts(phoneBook).contains("Customer service"));
        TextView action = (TextView) rows.getChildAt(0).findViewById(R.id.btn_action);
        action.performClick();

        waitFor(() -> "Requested".equals(action.getText().toString()));
        // Exactly one request from user 2 to user 3. The status is not checked here.
        assertEquals(1, server.getStore().where("buddy_requests", row -> row.get("user_id").getAsInt() == 2
                && row.get("to_user_id").getAsInt() == 3).size());
    }

    @Test
    public void aContactWhoAskedFirstIsAccepted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneBook());
        // callAs with "10000" sends a request to user 2 (BOB) as the account with that number. The
        // 200 status confirms it was accepted before BOB opens the phone book.
        assertEquals(200, callAs("10000", "POST", "/client/buddies/requests", "{\"user_id\":2}"));
        signIn(BOB, "secret2");
        Activity phoneBook = open(FragmentContactsInPhoneBook.class, null);

        waitForText(phoneBook, "Accept");
        // The row offers Accept instead of Add because that account has already asked BOB.
        clickText(phoneBook, "Accept");
        // Exactly one request from user 3 that is now accepted, which confirms the accept reached
        // the server.
        waitFor(() -> server.getStore().where("buddy_requests", row -> row.get("user_id").getAsInt() == 3
                && row.get("status").getAsString().equals("accepted")).size() == 1);
    }

    @Test
    public void thePhoneBookIsReadOnceTheAskedPermissionIsGranted() {
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneBook());
        signIn(BOB, "secret2");
        Activity phoneBook = open(FragmentContactsInPhoneBook.class, null);
        // No permission is granted in this test, so opening the screen asks for READ_CONTACTS.
        ShadowActivity.PermissionsRequest asked = shadowOf(phoneBook).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        // Cancelled because another request was pending: empty arrays, not yet answered.
        phoneBook.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        // Settling a second shows that the empty answer does not make the screen read the phone
        // book.
        sandbox.host.Host.settle(1000);
        assertFalse(texts(phoneBook).contains("Customer service"));

        // The grant is put in place before answering, so a permission check made by the screen
        // itself agrees with the result array.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Reuses the request code that was asked, so the screen matches this answer to its own
        // request.
        phoneBook.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        waitForText(phoneBook, "Customer service");
    }
}

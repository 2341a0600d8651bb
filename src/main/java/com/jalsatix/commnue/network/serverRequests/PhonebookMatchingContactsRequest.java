package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.caltevan.models.PhoneBookModel;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.controllers.PhonebookController;
import com.jalsatix.commnue.network.RequestFactory;
import com.jalsatix.commnue.utils.CollectionUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhonebookMatchingContactsRequest extends ServerRequest {
    public static String TAG_MATCH_CONTACTS = "TAG_MATCH_CONTACTS";

    /**
     * Returns true only when a request was actually queued. Returns false for a null context, or
     * when no contact gave a phone number or email.
     */
    public static boolean getMatchingContacts(Context context, NetworkResponseInterface listener) {
        if (context == null) {
            return false;
        }
        JSONArray contactsArray = parseLocalContactsToJSON(context);

        if (contactsArray != null && contactsArray.length() > 0) {
            Uri.Builder builder = getClientAPIUriBuilder();
            builder.appendPath("buddies");
            builder.appendPath("contacts");
            RequestFactory.makeArrayRequest(context, Request.Method.POST, builder.toString(),
                    contactsArray, listener, TAG_MATCH_CONTACTS, null);
            return true;
        }
        return false;
    }

    /**
     * Returns null when there are no local contacts. Returns an empty array when contacts exist
     * but none has a phone or email, so the caller checks both cases.
     */
    private static JSONArray parseLocalContactsToJSON(Context context) {
        if (context == null) {
            return null;
        }
        PhonebookController mPhonebookController = new PhonebookController();
        List<PhoneBookModel> localContacts = mPhonebookController.getPhoneContacts(context);
        if (CollectionUtils.isEmpty(localContacts)) {
            return null;
        }

        JSONArray contactsJsonArray = new JSONArray();

        // Each contact adds up to two separate entries, {"phone": ...} and {"email": ...}, never
        // one combined object.
        for (PhoneBookModel contact : localContacts) {
            // The try is per contact. A JSON failure skips only the rest of that contact, and a
            // phone entry already added stays in the array.
            try {

                String phoneNumber = contact.getNumber();
                if (!TextUtils.isEmpty(phoneNumber)) {
                    // All whitespace is removed, so "+1 555 0100" is sent as "+15550100".
                    phoneNumber = phoneNumber.replaceAll("\\s+", "");
                    JSONObject phoneNumberJSON = new JSONObject().put("phone", phoneNumber);
                    contactsJsonArray.put(phoneNumberJSON);
                }

                String email = contact.getEmail();
                if (!TextUtils.isEmpty(email)) {
                    JSONObject emailJSON = new JSONObject().put("email", email);
                    contactsJsonArray.put(emailJSON);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contactsJsonArray;
    }
}

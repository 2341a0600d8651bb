/*
 * Builds and sends the REST calls for the client user's customer record and its cards. Every
 * method starts from a path ending in customers, adds any extra segments and an optional JSON
 * body, then hands the method, URL, body, callback and both tags to RequestFactory. Results arrive
 * through the callback rather than as return values.
 */
package com.jalsatix.commnue.modules.accountManager.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;
import com.jalsatix.commnue.network.serverRequests.ServerRequest;

import org.json.JSONObject;

public class CustomersRequests extends ServerRequest {
    /**
     * Base for every call below: the client-user path from ServerRequest plus a customers segment.
     */
    private static Uri.Builder getClientUserCustomersUriBuilder() {
        Uri.Builder b = getClientUserUriBuilder();

        b.appendPath("customers");

        return b;
    }

    public static void getCustomer(Context context, NetworkResponseInterface callback, String tag, Object errorTag) {
        Uri.Builder b = getClientUserCustomersUriBuilder();
        // The URL becomes customers/single, sent as a GET with no body.
        b.appendPath("single");

        RequestFactory.makeObjectRequest(context, Request.Method.GET, b.toString(), null, callback, tag, errorTag, null);
    }

    public static void postCustomer(Context context, NetworkResponseInterface callback, String tag, Object errorTag, String tokenId, String smsId, String smsCode) {
        Uri.Builder b = getClientUserCustomersUriBuilder();

        JSONObject params = new JSONObject();

        // Android's JSONObject drops a key whose value is null, so a null tokenId, smsId or
        // smsCode leaves that field out of the body rather than sending a JSON null.
        try {
            params.put("token_id", tokenId);
            params.put("sms_id", smsId);
            params.put("sms_code", smsCode);
        } catch (Exception ignored) {
		}

        RequestFactory.makeObjectRequest(context, Request.Method.POST, b.toString(), params, callback, tag, errorTag, null);
    }

    public static void postCard(Context context, NetworkResponseInterface callback, String tag, Object errorTag, String tokenId, String smsId, String smsCode) {
        Uri.Builder b = getClientUserCustomersUriBuilder();
        // Same three fields as postCustomer, but POSTed to customers/card instead of the bare
        // customers path.
        b.appendPath("card");

        JSONObject params = new JSONObject();

        try {
            params.put("token_id", tokenId);
            params.put("sms_id", smsId);
            params.put("sms_code", smsCode);
        } catch (Exception ignored) {
		}

        RequestFactory.makeObjectRequest(context, Request.Method.POST, b.toString(), params, callback, tag, errorTag, null);
    }

    public static void setDefaultCard(Context context, NetworkResponseInterface callback, String tag, Object errorTag, String cardId) {
        Uri.Builder b = getClientUserCustomersUriBuilder();

        JSONObject params = new JSONObject();
        try {
            params.put("card_id", cardId);
        } catch (Exception ignored) {
		}

        // Shares the bare customers path with postCustomer; only the PUT method and the card_id
        // body differ.
        RequestFactory.makeObjectRequest(context, Request.Method.PUT, b.toString(), params, callback, tag, errorTag, null);
    }

    public static void deleteCard(Context context, NetworkResponseInterface callback, String tag, Object errorTag, String cardId) {
        Uri.Builder b = getClientUserCustomersUriBuilder();
        b.appendPath("card");
        // appendPath percent-encodes the segment, so an id containing a slash stays one segment,
        // e.g. "a/b" becomes customers/card/a%2Fb.
        b.appendPath(cardId);

        RequestFactory.makeObjectRequest(context, Request.Method.DELETE, b.toString(), null, callback, tag, errorTag, null);
    }
}

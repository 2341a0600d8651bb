/*
 * Sends a text message to the Commnue customers endpoint and looks up a basic user profile by XMPP
 * user name, both through RequestFactory.
 */
package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRequest extends ServerRequest {

    public static final String TAG_SEND_COMMNUE_CUSTOMERS_MESSAGE = "tag_send_commnue_customers_message";

    public static void sendCommnueMsg(Context context, NetworkResponseInterface callback, String content){
        Uri.Builder builder = getCommnueAPIUriBuilder();
        builder.appendPath("client");
        builder.appendPath("customers");
        builder.appendPath("message");

        JSONObject payLoadObject = new JSONObject();
        try {
            // The message goes in a single "txt" field; a JSONException is only printed and the
            // request is still sent.
            payLoadObject.put("txt",content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestFactory.makeObjectRequest(context, 1, builder.toString(),
                payLoadObject, callback, TAG_SEND_COMMNUE_CUSTOMERS_MESSAGE, null);
    }

    public static void getUserIdFromXmppUserName(Context context, NetworkResponseInterface callback, String XmppUserName){
        // Built straight from the getRootAPI() string rather than a helper builder, giving
        // client/user/profile/basic?xmpp_username=<name>.
        Uri.Builder builder = Uri.parse(getRootAPI()).buildUpon();
        builder.appendPath("client");
        builder.appendPath("user");
        builder.appendPath("profile");
        builder.appendPath("basic");
        builder.appendQueryParameter("xmpp_username",XmppUserName);

        RequestFactory.makeObjectRequest(context, 0, builder.toString(),
                null, callback, TAG_SEND_COMMNUE_CUSTOMERS_MESSAGE, null);
    }
}

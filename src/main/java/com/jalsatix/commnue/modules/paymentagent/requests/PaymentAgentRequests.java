/*
 * Sends a payment notification request to the client API. The URL is the client API base with the
 * segments payment and notification appended, and the body is a JSON object holding the target
 * user id. The reply goes to the caller's response interface, marked with this class's tag.
 */
package com.jalsatix.commnue.modules.paymentagent.requests;

import android.content.Context;
import android.net.Uri;

import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;
import com.jalsatix.commnue.network.serverRequests.ServerRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentAgentRequests extends ServerRequest {

    /**
     * Passed with the request so that a handler receiving several kinds of reply can tell this one
     * apart.
     */
    public static final String TAG_POST_PAYMENT_AGENT_NOTIFICATION = "TAG_POST_PAYMENT_AGENT_NOTIFICATION";


    private static Uri.Builder getClientPaymentNotificationUrlBuilder()
    {
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("payment");
        builder.appendPath("notification");

        return builder;
    }

    public static void requestPaymentAgentNotificaton(Context context, NetworkResponseInterface responseInterface,int targetUserId)
    {
        Uri.Builder builder = getClientPaymentNotificationUrlBuilder();

        JSONObject params = new JSONObject();
        try {
            params.put("target_user_id",targetUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestFactory.makeObjectRequest(  context
                                         , 1
                                         , builder.toString()
                                         , params
                                         , responseInterface
                                         , TAG_POST_PAYMENT_AGENT_NOTIFICATION
                                         , null
                                         , null);
    }
}

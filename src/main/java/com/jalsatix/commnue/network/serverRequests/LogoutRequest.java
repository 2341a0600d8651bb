/*
 * Sends a logout POST to "auth/logout" under ServerRequest's client API base. The caller's
 * callback is passed straight to RequestFactory's string request under TAG_LOGOUT, so the reply
 * arrives as plain text.
 */
package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

public class LogoutRequest extends ServerRequest {

    public static final String TAG_LOGOUT = "TAG_LOGOUT";

    public static void logout(Context context, NetworkResponseInterface callback) {

        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("auth");
        builder.appendPath("logout");

        RequestFactory.makeStringRequest(context, Request.Method.POST, builder.toString(), callback, TAG_LOGOUT, null, null);
    }
    
}

/*
 * Issues a GET with no body for the client's commercial screens and reports the result through the
 * callback.
 */
package com.jalsatix.commnue.modules.advertising.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;
import com.jalsatix.commnue.network.serverRequests.ServerRequest;

public class GetAdvertising extends ServerRequest {
    public static void makeRequest(Context context, NetworkResponseInterface callback, String tag, Object errorTag) {
        // Unlike the customer calls, this starts from the general API base, giving that base
        // followed by client/commercial/screens.
        Uri.Builder b = getCommnueAPIUriBuilder();
        b.appendPath("client");
        b.appendPath("commercial");
        b.appendPath("screens");

        RequestFactory.makeObjectRequest(context, Request.Method.GET, b.toString(), null, callback, tag, errorTag, null);
    }
}

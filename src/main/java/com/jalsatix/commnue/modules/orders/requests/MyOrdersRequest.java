/*
 * Sends a GET for the signed-in user's orders and returns the reply as a JSON array. The URL is
 * the client user-profile base with a "myorders" path segment appended.
 */
package com.jalsatix.commnue.modules.orders.requests;

import android.content.Context;
import android.net.Uri;

import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;
import com.jalsatix.commnue.network.serverRequests.ServerRequest;

public class MyOrdersRequest extends ServerRequest {

    public static void makeRequest(Context context, NetworkResponseInterface callback, String responseTag, Object userTag) {
        Uri.Builder builder = getClientUserProfileUriBuilder();
        builder.appendPath("myorders");
        // method 0 is GET
        RequestFactory.makeArrayRequest(context, 0, builder.toString(),
                null, callback, responseTag, userTag, null);
    }

}

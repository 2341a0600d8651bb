/*
 * Fetches the current user's own evaluations as an array request on the client API path
 * evaluations/my, with optional paging. The response goes to the given interface under the
 * caller's tags.
 */
package com.jalsatix.commnue.modules.evaluations.requests;

import android.content.Context;
import android.net.Uri;

import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;
import com.jalsatix.commnue.network.serverRequests.ServerRequest;

public class GetMyEvaluations extends ServerRequest {
    private static Uri.Builder getClientEvaluationsUriBuilder() {
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("evaluations");
        return builder;
    }

    public static void makeRequest(Context context, NetworkResponseInterface responseInterface, String volleyTag, Object tag, int limit, int offset) {
        Uri.Builder uriBuilder = getClientEvaluationsUriBuilder();
        uriBuilder.appendPath("my");
        // A limit or offset of 0 or less is left out; for example, limit 10 and offset 0 give
        // evaluations/my?limit=10.
        if (limit > 0)
            uriBuilder.appendQueryParameter("limit", String.valueOf(limit));
        if (offset > 0)
            uriBuilder.appendQueryParameter("offset", String.valueOf(offset));

        RequestFactory.makeArrayRequest(context, 0, uriBuilder.toString(), null, responseInterface, volleyTag, tag, null);
    }
}

/*
 * Asks the server whether the current user may evaluate a given building by sending an object
 * request to the client API path evaluations/check_my with a building query parameter. The answer
 * goes to responseInterface under the given volley tag and object tag.
 */
package com.jalsatix.commnue.modules.evaluations.requests;

import android.content.Context;
import android.net.Uri;

import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;
import com.jalsatix.commnue.network.serverRequests.ServerRequest;

/**
 * 验证用户是否能够评论
 */

public class CheckIfUserAllowedToCreateEvaluations extends ServerRequest {
    private static Uri.Builder getClientEvaluationsUriBuilder() {
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("evaluations");
        return builder;
    }

    public static void makeRequest(Context context, NetworkResponseInterface responseInterface, String volleyTag, Object tag, int buildingId) {
        Uri.Builder uriBuilder = getClientEvaluationsUriBuilder();
        uriBuilder.appendPath("check_my");
        // The id is always sent, even when it is 0 or negative; for example, id 7 gives
        // evaluations/check_my?building=7.
        uriBuilder.appendQueryParameter("building", String.valueOf(buildingId));

        RequestFactory.makeObjectRequest(context, 0, uriBuilder.toString(), null, responseInterface, volleyTag, tag, null);
    }
}

/*
 * Sends two kinds of request under the client API base: an array request listing the evaluations
 * of one building with optional paging and filters, and an object request for the count of orders
 * still pending evaluation. Results reach the caller only through the given
 * NetworkResponseInterface.
 */
package com.jalsatix.commnue.modules.evaluations.requests;

import android.content.Context;
import android.net.Uri;

import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;
import com.jalsatix.commnue.network.serverRequests.ServerRequest;

public class GetEvaluations extends ServerRequest {

    /* Request Tags */

    public static final String TAG_PENDING_EVALUATIONS = "tag_pending_evaluations";

    private static Uri.Builder getClientEvaluationsUriBuilder() {
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("evaluations");
        return builder;
    }

    /**
     * This path sits under orders rather than evaluations, giving orders/pending/evaluation/count.
     */
    private static Uri.Builder getPendingEvaluationsUriBuilder() {
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("orders").appendPath("pending").appendPath("evaluation").appendPath("count");
        return builder;
    }

    public static void makeRequest(Context context, NetworkResponseInterface responseInterface, String volleyTag, Object tag, int buildingId, int limit, int offset, float minStar, float maxStar, boolean withPictures) {
        Uri.Builder uriBuilder = getClientEvaluationsUriBuilder();
        // The building parameter is always present; the others below are added only when set.
        uriBuilder.appendQueryParameter("building", String.valueOf(buildingId));


        // A value of 0 or less leaves that parameter out. For example, building 7, limit 20,
        // offset 0, minStar 4 and maxStar 0 give ?building=7&limit=20&min_star=4.0, because
        // String.valueOf on a float adds ".0".
        if (limit > 0)
            uriBuilder.appendQueryParameter("limit", String.valueOf(limit));
        if (offset > 0)
            uriBuilder.appendQueryParameter("offset", String.valueOf(offset));
        if (minStar > 0)
            uriBuilder.appendQueryParameter("min_star", String.valueOf(minStar));
        if (maxStar > 0)
            uriBuilder.appendQueryParameter("max_star", String.valueOf(maxStar));
        // The flag is sent only when it is true, as the text "true"; false sends nothing.
        if (withPictures)
            uriBuilder.appendQueryParameter("with_pic", String.valueOf(withPictures));

        RequestFactory.makeArrayRequest(context, 0, uriBuilder.toString(), null, responseInterface, volleyTag, tag, null);
    }

    /**
     * Always uses TAG_PENDING_EVALUATIONS as its request tag and a null object tag, so callers
     * cannot supply their own.
     */
    public static void makePendingRequest(Context context, NetworkResponseInterface responseInterface) {
        RequestFactory.makeObjectRequest(context, 0, getPendingEvaluationsUriBuilder().toString(), null, responseInterface, TAG_PENDING_EVALUATIONS, null, null);
    }
}

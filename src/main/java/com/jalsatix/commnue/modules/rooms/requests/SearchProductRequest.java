/*
 * Builds and sends a GET product search under the client products path, adding only the filters
 * whose values are set.
 */
package com.jalsatix.commnue.modules.rooms.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

public class SearchProductRequest extends BaseProductsRequest {

    public JsonArrayRequest makeRequest(Context context,
                                        NetworkResponseInterface responseInterface, String
                                                tag, Object objectTag, int buildingId, int limit, int
                                                pageIndex, boolean isWeekDefaultDate) {

        Uri.Builder builder = getClientProductsUriBuilder();
        builder.appendPath("search");

        // A building id of 0 means no building filter.
        if (buildingId != 0) {
            builder.appendQueryParameter("building", String.valueOf(buildingId));
        }
        if (limit > 0) {
            builder.appendQueryParameter("limit", String.valueOf(limit));
        }
        // pageIndex is sent unchanged as offset, and 0 is left out. The building list calls with
        // buildingId set, limit 5, index 0 and true, which sends building, limit=5 and
        // sales_recommend=1.
        if(pageIndex>0) {
            builder.appendQueryParameter("offset", String.valueOf(pageIndex));
        }
        // False leaves the recommendation parameter out entirely.
        if (isWeekDefaultDate) {
            builder.appendQueryParameter("sales_recommend", String.valueOf(1));
        }

        // Returns the request from RequestFactory so callers can keep it. The tag and objectTag
        // are passed on with the callback.
        return RequestFactory.makeArrayRequest(context, Request.Method.GET, builder.toString(), null, responseInterface, tag, objectTag, null);
    }
}

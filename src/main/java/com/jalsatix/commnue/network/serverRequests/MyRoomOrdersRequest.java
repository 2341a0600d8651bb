/*
 * Fetches the current user's current orders and searches them. Both calls build on the inherited
 * orders URL with "current" appended. The list call pages with an offset, and the search call
 * sends a "search" parameter with no offset.
 */
package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

public class MyRoomOrdersRequest extends ServerRequest {

    public static String TAG_MY_ROOM_ORDERS = "TAG_MY_ROOM_ORDERS";
    public static String TAG_SEARCH_MY_ROOM_ORDERS = "TAG_SEARCH_MY_ROOM_ORDERS";
    /**
     * Used as the query-parameter key, not as a path segment.
     */
    private static String SEARCH = "search";

    protected static Uri.Builder getClientOrdersCurrentUriBuilder() {

        Uri.Builder builder = getClientOrdersUriBuilder();
        builder.appendPath("current");

        return builder;

    }

    /**
     * Offset 0 omits the parameter. A positive offset is added and also handed to RequestFactory.
     */
    public static void getMyRoomOrders(Context appContext, NetworkResponseInterface networkResponseInterface, Integer offset) {

        Uri.Builder builder = getClientOrdersCurrentUriBuilder();
        if (offset > 0) {
            builder.appendQueryParameter("offset", offset.toString());
        }
        RequestFactory.makeArrayRequest(appContext, Request.Method.GET, builder.toString(), null, networkResponseInterface, TAG_MY_ROOM_ORDERS, offset, null);
    }

    /**
     * An empty query sends the bare current-orders URL, which is the same request getMyRoomOrders
     * makes at offset 0 but with a different tag.
     */
    public static void searchMyRoomOrders(Context appContext, NetworkResponseInterface networkResponseInterface, String query) {
        Uri.Builder builder = getClientOrdersCurrentUriBuilder();

        if(!TextUtils.isEmpty(query)) {
            builder.appendQueryParameter(SEARCH, query);
        }
        RequestFactory.makeArrayRequest(appContext, Request.Method.GET, builder.toString(), null, networkResponseInterface, TAG_SEARCH_MY_ROOM_ORDERS, null);
    }

}

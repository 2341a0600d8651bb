/*
 * Sends the request that fetches a single shop order by id, building its path on the client API
 * base as shops, then orders, then the id. Responses reach the given NetworkResponseInterface
 * together with TAG_GET_ORDER_BY_ID, so a shared handler can tell this request apart from others.
 */
package com.jalsatix.commnue.modules.shop.requests;

import android.content.Context;
import android.net.Uri;

import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;
import com.jalsatix.commnue.network.serverRequests.ServerRequest;

public class ShopOrdersRequests extends ServerRequest {

    /**
     * Marks order-by-id responses; passed to RequestFactory alongside the caller's own tag.
     */
    public static final String TAG_GET_ORDER_BY_ID = "TAG_GET_ORDER_BY_ID";

    private static Uri.Builder getShopsUriBuilder() {
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("shops");
        return builder;
    }

    private static Uri.Builder getShopOrdersUriBuilder() {
        Uri.Builder builder = getShopsUriBuilder();
        builder.appendPath("orders");
        return builder;
    }

    /**
     * orderId must not be null, since its toString supplies the last path segment; an id of 42
     * gives a URL ending in shops/orders/42.
     */
    public static void getOrder(Context context, NetworkResponseInterface networkResponseInterface, Object tag, Integer orderId) {
        Uri.Builder uriBuilder = getShopOrdersUriBuilder();
        uriBuilder.appendPath(orderId.toString());

        RequestFactory.makeObjectRequest(
                context,
                0,
                uriBuilder.toString(),
                null,
                networkResponseInterface,
                TAG_GET_ORDER_BY_ID,
                tag,
                null);
    }
}

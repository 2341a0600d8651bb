/*
 * Sends order requests through RequestFactory and builds one mobile-web URL. The request calls
 * fetch the user's orders with optional offset and status filters, fetch one order's detail, and
 * fetch the evaluation tip message. getOrderDetailUrl only returns a string and sends nothing. The
 * public key constants name query parameters for web URLs.
 */
package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.caltevan.models.NotificationModel;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

public class OrdersRequests extends ServerRequest {
    public static final String PTYPE = "ptype";
    public static final String ORDERID = "orderid";
    public static final String STATUS = "status";
    public static final String BTYPE = "btype";

    public static final String TAG_GET_MY_ORDERS = "get_my_orders";
    public static final String TAG_GET_PRODUCT_ORDER_DETAIL = "TAG_GET_PRODUCT_ORDER_DETAIL";
    public static final String TAG_GET_ORDER_EVALUATE = "TAG_GET_ORDER_EVALUATE";

    /**
     * Offset is appended before status. Offset 0 and an empty status are each left out, so offset
     * 10 with status "paid" gives my?offset=10&status=paid.
     */
    public static void getMyOrders(Context context, NetworkResponseInterface networkResponseInterface, String status, Integer offset) {
        Uri.Builder uriBuilder = getClientOrdersUriBuilder();
        uriBuilder.appendPath("my");
        if (offset > 0) {
            uriBuilder.appendQueryParameter("offset", offset.toString());
        }
        if (!TextUtils.isEmpty(status)) {
            uriBuilder.appendQueryParameter("status", status);
        }
        RequestFactory.makeArrayRequest(context, Request.Method.GET, uriBuilder.toString(), null, networkResponseInterface, TAG_GET_MY_ORDERS, offset, null);
    }

    /**
     * The notification's id is used as the order id in the URL, and the notification model is
     * passed through to RequestFactory.
     */
    public static void getProductOrderDetail(Context context, NetworkResponseInterface networkResponseInterface, NotificationModel notificationModel) {
        RequestFactory.makeObjectRequest(context, Request.Method.GET, getClientOrderUriBuilder(notificationModel.getId()).toString(), null, networkResponseInterface, TAG_GET_PRODUCT_ORDER_DETAIL, notificationModel, null);

    }

    /**
     * Order id 42 yields a mobile-web URL ending in order?ptype=order&orderid=42.
     */
    public static String getOrderDetailUrl(Integer orderId) {
        Uri.Builder builder = getMobileWebUriBuilder();
        builder.appendPath("order");
        builder.appendQueryParameter(PTYPE, "order");
        builder.appendQueryParameter(ORDERID, orderId.toString());

        return builder.toString();
    }

    /**
     * The GET goes to orders/tip/message with no parameters.
     */
    public static void requestOrderEvaluate(Context appContext, NetworkResponseInterface networkResponseInterface) {

        Uri.Builder uriBuilder = getClientOrdersUriBuilder();
        uriBuilder.appendPath("tip");
        uriBuilder.appendPath("message");
        RequestFactory.makeObjectRequest(appContext, Request.Method.GET, uriBuilder.toString(), null, networkResponseInterface, TAG_GET_ORDER_EVALUATE, null, null);
    }
}

package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.caltevan.akario.model.InstanceModel;
import com.caltevan.utils.MLog;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that build the JSON body for each payment endpoint and pass it to RequestFactory.
 * Each call has its own TAG so a shared listener can tell the responses apart.
 */
public class PaymentRequest extends ServerRequest {

    private static String TAG = "PaymentRequest";

    /**
     * These URLs are built once, when the class loads, from InstanceModel.getRESTApiUrl(). A later
     * change to that base URL does not reach them.
     */
    private static String URL_CLIENT = InstanceModel.getRESTApiUrl() + "/client";
    private static String URL_VIP = URL_CLIENT + "/membership/orders";
    /**
     * %d takes the numeric order id in order(). URL_SHOP_ORDER_PAYMENT takes a string id through
     * %s instead.
     */
    private static String URL_ORDER = URL_CLIENT + "/orders/%d/pay";
    private static String URL_RECHARGE = URL_CLIENT + "/topup/orders";
    private static String URL_FOOD_PAYMENT = URL_CLIENT + "/payment/create";
    private static String URL_SHOP_ORDER_PAYMENT = URL_CLIENT + "/shops/orders/%s";



    public static String TAG_VIP_PAYMENT = "TAG_VIP_PAYMENT";
    public static String TAG_ORDER_PAYMENT = "TAG_ORDER_PAYMENT";
    public static String TAG_RECHARGE_PAYMENT = "TAG_RECHARGE_PAYMENT";
    public static String TAG_FOOD_PAYMENT = "TAG_FOOD_PAYMENT";
    public static String TAG_SHOP_ORDER_PAYMENT = "TAG_SHOP_ORDER_PAYMENT";
    public static String TAG_GLOBAL_PAYMENT = "TAG_GLOBAL_PAYMENT";
    public static String TAG_BALANCE_PAYMENT = "TAG_BALANCE_PAYMENT";


    private static String PARAM_CHANNEL = "channel";
    private static String PARAM_PAY_CHANNEL = "pay_channel";
    private static String PARAM_PRICE = "price";
    private static String PARAM_PRODUCT_ID = "product_id";
    private static String PARAM_AMOUNT = "amount";
    private static String PARAM_ORDER_NO = "order_no";
    private static String PARAM_SUBJECT = "subject";

    /**
     * If channel is null or empty, nothing is sent and the listener is never handed to
     * RequestFactory. All the channel-based methods below share this rule.
     */
    public static void vip(final Context context, final NetworkResponseInterface listener,  String channel, int price, int product_id ) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put(PARAM_CHANNEL, channel);
            params.put(PARAM_PRICE, price);
            params.put(PARAM_PRODUCT_ID, product_id);
        } catch (JSONException e) {
            MLog.e(TAG, e.toString());
            return;
        }
        RequestFactory.makeObjectRequest(context, Request.Method.POST, URL_VIP, params, listener, TAG_VIP_PAYMENT, null);

    }

    public static void order(final Context context, final NetworkResponseInterface listener, String channel, int order_id) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put(PARAM_CHANNEL, channel);
        } catch (JSONException e) {
            MLog.e(TAG, e.toString());
            return;
        }
        // Locale.ENGLISH keeps the id in ASCII digits whatever the device locale is. For example,
        // 42 gives .../client/orders/42/pay.
        String url = String.format(Locale.ENGLISH, URL_ORDER, order_id);
        RequestFactory.makeObjectRequest(context, Request.Method.POST, url, params, listener, TAG_ORDER_PAYMENT, null);
    }

    public static void recharge(final Context context, final NetworkResponseInterface listener, String channel, int price) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put(PARAM_CHANNEL, channel);
            params.put(PARAM_PRICE, price);

        } catch (JSONException e) {
            MLog.e(TAG, e.toString());
            return;
        }
        RequestFactory.makeObjectRequest(context, Request.Method.POST, URL_RECHARGE, params, listener, TAG_RECHARGE_PAYMENT, null);
    }

    /**
     * All four fields are required; if any is empty the call does nothing. amount goes into the
     * body as a string, not a number.
     */
    public static void food(final Context context, final NetworkResponseInterface listener,
                            String subject, String order_no, String channel, String amount) {
        if (TextUtils.isEmpty(subject) || TextUtils.isEmpty(order_no) || TextUtils.isEmpty(channel) || TextUtils.isEmpty(amount)) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put(PARAM_SUBJECT, subject);
            params.put(PARAM_ORDER_NO, order_no);
            params.put(PARAM_AMOUNT, amount);
            params.put(PARAM_CHANNEL, channel);

        } catch (JSONException e) {
            MLog.e(TAG, e.toString());
            return;
        }
        RequestFactory.makeObjectRequest(context, Request.Method.POST, URL_FOOD_PAYMENT, params, listener, TAG_FOOD_PAYMENT, null);
    }

    /**
     * This endpoint takes the channel under pay_channel rather than channel, and the order id goes
     * in the path. For example, "A1" gives .../client/shops/orders/A1.
     */
    public static void shopOrder(final Context context, final NetworkResponseInterface listener,
                                 String order_id, String channel) {
        if (TextUtils.isEmpty(order_id) || TextUtils.isEmpty(channel)) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put(PARAM_PAY_CHANNEL, channel);
        } catch (JSONException e) {
            MLog.e(TAG, e.toString());
            return;
        }
        String url = String.format(Locale.ENGLISH, URL_SHOP_ORDER_PAYMENT, order_id);
        RequestFactory.makeObjectRequest(context, Request.Method.POST, url, params, listener, TAG_SHOP_ORDER_PAYMENT, null );
    }

    /**
     * The caller supplies the full URL. data is handed to RequestFactory with the tag, through the
     * overload that takes the extra argument.
     */
    public static void globalPayment(final Context context, final NetworkResponseInterface listener,
                                     String url, String channel, Object data ) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put(PARAM_CHANNEL, channel);
        } catch (JSONException e) {
            MLog.e(TAG, e.toString());
            return;
        }
        RequestFactory.makeObjectRequest(context, Request.Method.POST, url, params, listener, TAG_GLOBAL_PAYMENT, data ,null);
    }



    /**
     * The caller's JSON is sent as the body unchanged, with no channel check. A null object means
     * nothing is sent.
     */
    public static void balancePayment(final Context context, final NetworkResponseInterface listener, String url, JSONObject channelJsonObject, Object data) {
        if (channelJsonObject != null) {
            RequestFactory.makeObjectRequest(context, Request.Method.POST, url, channelJsonObject, listener, TAG_BALANCE_PAYMENT, data , null);
        }
    }
}

package com.jalsatix.commnue.modules.accountManager.handlers;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.caltevan.common.CurrentSession;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.modules.accountManager.requests.CustomersRequests;
import com.pingplusplus.libone.PaymentHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Ping++ callback of a screen that pays or manages bank cards. It keeps the signed-in user's
 * Ping++ customer (from the server), which the SDK needs to open its screens, and hands each
 * payment result Intent to the screen's OnPaymentSuccess.
 */
public class SandboxPaymentHandler implements PaymentHandler, NetworkResponseInterface {

    public static final String TAG_GET_CUSTOMER = "TAG_GET_CUSTOMER";

    /**
     * Receives the SDK's result Intent: extra "code" (int; 2 means extra "result" holds the result
     * JSON).
     */
    public interface OnPaymentSuccess {
        void onPaymentSuccess(Intent data);
    }

    private static final String NO_CUSTOMER = "{}";

    private final Activity activity;
    private OnPaymentSuccess onPaymentSuccess;
    private String customerJson = NO_CUSTOMER;
    private boolean customerStale;

    public SandboxPaymentHandler(Activity activity) {
        this.activity = activity;
    }

    public void setOnPaymentSuccess(OnPaymentSuccess onPaymentSuccess) {
        this.onPaymentSuccess = onPaymentSuccess;
    }

    /**
     * Loads the customer when the host is created.
     */
    public void onCreate() {
        requestCustomer();
    }

    /**
     * Reloads the customer when a Ping++ screen may have changed it (cards added or removed).
     */
    public void onResume() {
        if (customerStale) {
            requestCustomer();
        }
    }

    /**
     * The last customer JSON the server gave, or "{}" before it answers or when there is none.
     */
    public String getCustomerJson() {
        return customerJson;
    }

    @Override
    public void handlePaymentResult(Intent data) {
        customerStale = true;
        if (onPaymentSuccess != null) {
            onPaymentSuccess.onPaymentSuccess(data);
        }
    }

    private void requestCustomer() {
        customerStale = false;
        if (CurrentSession.getCurrentRestUserId() > 0) {
            CustomersRequests.getCustomer(activity, this, TAG_GET_CUSTOMER, null);
        }
    }

    @Override
    public void onSuccess(String tag, Object tagObject, JSONObject response) {
        if (TAG_GET_CUSTOMER.equals(tag) && response != null) {
            customerJson = response.toString();
        }
    }

    @Override
    public void onSuccess(String tag, Object tagObject, JSONArray response) {
    }

    @Override
    public void onSuccess(String tag, Object tagObject, String response) {
    }

    /**
     * Without a customer the SDK's screens open empty; the last known customer is kept.
     */
    @Override
    public void onError(String tag, Object tagObject, int statusCode, VolleyError error) {
        customerStale = true;
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object tagObject, boolean isConnectedToInternet) {
        customerStale = true;
    }
}

// Stand-in for the Ping++ One payment SDK (com.pingplusplus), which no registry serves. Payment is not available
// here: every request is answered "not paid", never with success.
package com.pingplusplus.libone;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;

/**
 * Opens no payment screen: each request is answered on the main thread with code 2 and the result
 * {"paid":false,"error":{"message":...}}.
 */
public class PingppOne {
    public static boolean SUPPORT_FOREIGN_CARD;
    public static String CONTENT_TYPE;
    public static String PUBLISHABLE_KEY;

    private static final String NOT_AVAILABLE = "{\"paid\":false,\"error\":{\"message\":\"Payment is not available.\"}}";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PingppOne() {
    }

    /**
     * There is no channel list to show, so the enabled channels change nothing.
     */
    public static void enableChannels(String[] channels) {
    }

    public static void showPaymentChannels(FragmentManager fragmentManager, String bill, String customer,
                                           String url, PaymentHandler handler) {
        answerNotPaid(handler);
    }

    public static void openCardManager(Activity activity, String customer, PaymentHandler handler) {
        answerNotPaid(handler);
    }

    private static void answerNotPaid(final PaymentHandler handler) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                handler.handlePaymentResult(new Intent().putExtra("code", 2).putExtra("result", NOT_AVAILABLE));
            }
        });
    }
}

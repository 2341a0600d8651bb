/*
 * Drives the onOrderPayment bridge of an order page. With a channel, the app starts
 * WXPayEntryActivity carrying the charge JSON under the CHARGE extra; returning that activity's
 * result unpaid shows the payment-failed snackbar and leaves order 2 unpaid on the server. With an
 * empty channel, no charge row exists for user 1 and no activity starts.
 */
package com.jalsatix.commnue.jobs.web;

import android.app.Activity;
import android.widget.TextView;

import com.jalsatix.commnue.R;

import org.json.JSONObject;
import org.junit.Test;


import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class J142ChannelPaymentTest extends WebJobTest {

    /**
     * Intent extra key under which the charge JSON reaches the payment screen.
     */
    private static final String CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Test
    public void anOrderPaidThroughPingppEndsUnpaid() throws Exception {
        signIn(ALICE, "secret1");
        Activity page = openPage("/mobile/order?ptype=order&orderid=2");

        callBridge(page, "onOrderPayment", "alipay", 2);

        Activity payment = next(page);
        // The payment screen is matched by the suffix of its class name, since that class is not
        // referenced here.
        assertTrue(payment.getIntent().getComponent().getClassName().endsWith(".wxapi.WXPayEntryActivity"));
        JSONObject charge = new JSONObject(payment.getIntent().getStringExtra(CHARGE));
        assertEquals("202405020001", charge.getString("order_no"));
        assertEquals("alipay", charge.getString("channel"));
        // The charge the screen receives has paid false, matching the order that is still unpaid
        // after the result comes back.
        assertFalse(charge.getBoolean("paid"));

        returnResult(page, payment);
        assertEquals(page.getString(R.string.str_payment_failed),
                ((TextView) page.findViewById(R.id.snackbar_text)).getText().toString());
        assertEquals("unpaid", server.getStore().row("orders", 2).get("status").getAsString());
    }

    @Test
    public void withoutAChannelNothingIsCharged() {
        signIn(ALICE, "secret1");
        Activity page = openPage("/mobile/order?ptype=order&orderid=2");

        callBridge(page, "onOrderPayment", "", 2);
        // settle lets queued work finish, so an empty charges table and no next activity show that
        // nothing was started.
        Host.settle(300);

        assertTrue(server.getStore().where("charges", "user_id", 1).isEmpty());
        assertNull(Host.nextStarted(page));
    }
}

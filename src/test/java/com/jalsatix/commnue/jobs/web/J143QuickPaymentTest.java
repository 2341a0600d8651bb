/*
 * Covers the onQuickPayment bridge on an order page. When the last argument is empty, the app
 * attempts the payment, shows a "Payment is not available." snackbar, and leaves both the page URL
 * and the order status as they were. When the last argument holds text, that text is shown in a
 * dialog.
 */
package com.jalsatix.commnue.jobs.web;

import android.app.Activity;
import android.widget.TextView;

import com.jalsatix.commnue.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class J143QuickPaymentTest extends WebJobTest {

    @Test
    public void aQuickPaymentThroughPingppIsNotPaidAndThePageStays() {
        signIn(ALICE, "secret1");
        Activity page = openPage("/mobile/order?ptype=order&orderid=2");
        // The URL before the call, kept to prove that no navigation to the success URL took place.
        String shown = shadowOf(webView(page)).getLastLoadedUrl();

        callBridge(page, "onQuickPayment", "202405020001", "1500", "alipay",
                server.getBaseUrl() + "/client/orders/2/pay", server.getBaseUrl() + "/mobile/order?ptype=success", "");

        // The snackbar text view exists only once the failure is shown, so the wait checks for
        // null before the text is read.
        waitFor(() -> page.findViewById(R.id.snackbar_text) != null);
        assertEquals("Payment is not available.",
                ((TextView) page.findViewById(R.id.snackbar_text)).getText().toString());
        assertEquals(shown, shadowOf(webView(page)).getLastLoadedUrl());
        assertEquals("unpaid", server.getStore().row("orders", 2).get("status").getAsString());
    }

    @Test
    public void aPageThatAlreadyHasTheAnswerOnlyShowsIt() {
        signIn(ALICE, "secret1");
        Activity page = openPage("/mobile/order?ptype=order&orderid=2");

        callBridge(page, "onQuickPayment", "202405020001", "1500", "alipay",
                server.getBaseUrl() + "/client/orders/2/pay", server.getBaseUrl() + "/mobile/order?ptype=success",
                "This order is paid already");

        // The given answer text reaching a dialog is the only reaction checked for this case.
        assertTrue(dialogTexts().contains("This order is paid already"));
    }
}

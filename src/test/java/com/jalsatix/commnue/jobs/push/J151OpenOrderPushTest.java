/*
 * Opens order pushes and checks that each leads to the matching order web page without changing
 * the order counters. push returns the notification's PendingIntent, open fires it, and
 * nextStarted reads the intent that was started. pageOf asserts that the intent targets
 * FragmentWebView and turns its argument bundle into a string, so the URL can be matched as a
 * substring.
 */
package com.jalsatix.commnue.jobs.push;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;

import org.junit.Test;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class J151OpenOrderPushTest extends PushJobTest {

    private static String pageOf(Intent intent) {
        assertEquals(FragmentWebView.class.getName(), intent.getStringExtra("detail_fragment_class"));
        // String.valueOf on a Bundle gives its toString, which lists its keys and values, and
        // gives "null" when the bundle is missing.
        return String.valueOf(intent.getBundleExtra("detail_fragment_args"));
    }

    @Test
    public void openingAnOrderPushShowsTheOrderPage() throws Exception {
        signIn(ALICE, "secret1");
        int before = count("my_space_order");
        PendingIntent notification = push("{\"type\":\"product_order\",\"order\":{\"id\":7,\"order_number\":\"N7\"}}");

        open(notification);

        Intent page = Host.nextStarted(null);
        assertTrue(pageOf(page).contains("order?ptype=order&orderid=7"));
        // The counter read before the push must be unchanged after the push has been opened.
        assertEquals(before, count("my_space_order"));
        // Launching the page intent loads the order web page, which must show the order number
        // from the push.
        Activity order = Host.launch(page);
        waitForText(order, "N7");
    }

    @Test
    public void openingAShopOrderPushShowsTheShopOrderPage() throws Exception {
        signIn(ALICE, "secret1");
        int before = count("my_shop_order");
        PendingIntent notification = push("{\"type\":\"shop\",\"order\":{\"id\":12,\"order_number\":\"A1\"}}");

        open(notification);

        String args = pageOf(Host.nextStarted(null));
        // The shop order id 12 from the payload must be in the page arguments, and the assertion
        // message shows the whole bundle on failure.
        assertTrue(args, args.contains("orderid=12"));
        assertEquals(before, count("my_shop_order"));
    }
}

/*
 * Checks the my-orders screen: it lists the kinds of orders, and tapping one starts a page. That
 * page's fragment arguments carry the web URL on the server's base URL and the title of the kind.
 */
package com.jalsatix.commnue.jobs.orders;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.orders.fragments.FragmentMyOrders;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;

import org.junit.Test;

import java.util.Arrays;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class J117MyOrdersTest extends JobTest {

    @Test
    public void theOrderKindsAreListedAndOpenTheirOrderPages() {
        signIn(ALICE, "secret1");
        Activity orders = open(FragmentMyOrders.class, null);
        waitForText(orders, "Service orders");
        assertTrue(texts(orders).containsAll(Arrays.asList("Room orders", "Event orders")));

        clickText(orders, "Service orders");

        // A lambda cannot assign a local variable, so the started intent is caught in a
        // one-element array while waiting.
        Intent[] page = new Intent[1];
        waitFor(() -> (page[0] = Host.nextStarted(orders)) != null);
        // The web view's arguments ride in the intent as the bundle extra "detail_fragment_args".
        Bundle args = page[0].getBundleExtra("detail_fragment_args");
        assertEquals(server.getBaseUrl() + "/order-web/service?ptype=list", args.getString(FragmentWebView.CURRENT_URL));
        assertEquals("Service orders", args.getString(FragmentWebView.DEFAULT_TITLE));
    }
}

/*
 * Buys service 2 as Alice, then reopens its detail page and checks that the buy button has become
 * a purchased entry, which opens the same order page.
 */
package com.jalsatix.commnue.jobs.services;

import android.app.Activity;
import android.content.Intent;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.bussiness.fragment.FragmentBussinessDetail;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;

import org.junit.Test;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class J43PurchasedServiceOrderTest extends JobTest {

    @Test
    public void aBoughtServiceShowsPurchasedWhichOpensItsOrder() {
        signIn(ALICE, "secret1");
        Activity detail = open(FragmentBussinessDetail.class, FragmentBussinessDetail.makeArguments(2));
        waitForText(detail, "Buy");
        click(detail, R.id.tv_buy);
        // Waiting until the buy has started a page means the order now exists on the server.
        waitFor(() -> Host.nextStarted(detail) != null);
        // The first order of user 1 is the one just made; its id builds the expected URL.
        int order = server.getStore().where("service_orders", "user_id", 1).get(0).get("id").getAsInt();

        // Back on the detail page, which asks the server again on resume.
        Activity again = open(FragmentBussinessDetail.class, FragmentBussinessDetail.makeArguments(2));
        waitForText(again, "Purchased");
        assertFalse(texts(again).contains("Buy"));
        click(again, R.id.ll_buyed);

        // A one-element array lets the polling lambda hand back the intent it found.
        Intent[] page = new Intent[1];
        waitFor(() -> (page[0] = Host.nextStarted(again)) != null);
        assertEquals(server.getBaseUrl() + "/service?id=" + order,
                page[0].getBundleExtra("detail_fragment_args").getString(FragmentWebView.CURRENT_URL));
    }
}

/*
 * Buys services from their detail pages as Alice, then checks the order the server stores and the
 * web page the app opens for it. A service without a form is ordered on the buy tap. A service
 * with a form first opens the form, and its answers go into the order.
 */
package com.jalsatix.commnue.jobs.services;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.bussiness.fragment.FragmentBussinessDetail;
import com.jalsatix.commnue.modules.bussiness.fragment.FragmentBussinessFormat;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;

import org.junit.Test;

import java.util.List;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class J42BuyServiceTest extends JobTest {

    /** The page the app opens next: its fragment class and its arguments' URL. */
    private String nextPage(Activity from, Class<?> fragment) {
        // A one-element array lets the lambda store the intent it polls for, since a lambda can
        // only capture effectively final locals.
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = Host.nextStarted(from)) != null);
        // The started intent names the fragment to host and carries its arguments bundle, from
        // which the URL is read.
        assertEquals(fragment.getName(), intent[0].getStringExtra("detail_fragment_class"));
        return intent[0].getBundleExtra("detail_fragment_args").getString(FragmentWebView.CURRENT_URL);
    }

    private JsonObject onlyOrder() {
        // Exactly one order for user 1 must exist, so a second order fails here.
        List<JsonObject> orders = server.getStore().where("service_orders", "user_id", 1);
        assertEquals(1, orders.size());
        return orders.get(0);
    }

    @Test
    public void aServiceWithoutFormsIsOrderedAtOnceAndItsOrderPageOpens() {
        signIn(ALICE, "secret1");
        // Service 2 is the one without a form, so the buy tap orders at once.
        Activity detail = open(FragmentBussinessDetail.class, FragmentBussinessDetail.makeArguments(2));
        waitForText(detail, "Contract review");

        click(detail, R.id.tv_buy);

        String url = nextPage(detail, FragmentWebView.class);
        JsonObject order = onlyOrder();
        // The order page URL is built from the id the server assigned, so an order with id 5 gives
        // the base URL plus /service?id=5.
        assertEquals(server.getBaseUrl() + "/service?id=" + order.get("id").getAsInt(), url);
        assertEquals(2, order.get("service_id").getAsInt());
        assertEquals(0, order.getAsJsonArray("answers").size());
    }

    @Test
    public void aServiceWithAFormIsOrderedWithTheAnswers() {
        signIn(ALICE, "secret1");
        Activity detail = open(FragmentBussinessDetail.class, FragmentBussinessDetail.makeArguments(1));
        waitForText(detail, "Company registration");
        click(detail, R.id.tv_buy);

        Activity form = next(detail);
        ViewGroup items = (ViewGroup) form.findViewById(R.id.ll_items);
        // Children 0 and 2 are the name and phone items; child 1 is left untouched.
        EditText name = (EditText) items.getChildAt(0).findViewById(R.id.et_input);
        EditText phone = (EditText) items.getChildAt(2).findViewById(R.id.et_input);
        name.setText("Acme");
        phone.setText("12345");
        // A five-digit phone keeps submit disabled, and the eleven-digit mobile number typed next
        // enables it.
        assertFalse("a bad phone keeps submit off", form.findViewById(R.id.bt_submit).isEnabled());
        phone.setText("13800000009");
        assertTrue(form.findViewById(R.id.bt_submit).isEnabled());
        click(form, R.id.bt_submit);

        String url = nextPage(form, FragmentWebView.class);
        JsonObject order = onlyOrder();
        assertEquals(server.getBaseUrl() + "/service?id=" + order.get("id").getAsInt(), url);
        // Company name, the preselected first company type, the phone.
        assertEquals("[{\"id\":1,\"user_input\":\"Acme\"},{\"id\":2,\"user_input\":\"1\"},"
                + "{\"id\":3,\"user_input\":\"13800000009\"}]", order.get("answers").toString());
    }
}

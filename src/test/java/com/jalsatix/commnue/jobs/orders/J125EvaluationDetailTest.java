/*
 * Opens an evaluation of order 3 from the evaluations list. It checks that the detail screen shows
 * the comment, the author's name, the room and a same-day time label. evaluateOrderOnTheWeb from
 * J124MyEvaluationsTest runs after sign-in, so the evaluation exists before the list loads.
 * Tapping the order info row must then start the web page for that order.
 */
package com.jalsatix.commnue.jobs.orders;

import android.app.Activity;
import android.content.Intent;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.evaluations.fragments.FragmentEvaluationDetail;
import com.jalsatix.commnue.modules.evaluations.fragments.FragmentMyEvaluationsList;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class J125EvaluationDetailTest extends JobTest {

    @Test
    public void anOrderEvaluationOpensWithItsRoomAndLeadsToTheOrder() throws IOException {
        signIn(ALICE, "secret1");
        // This must follow signIn, because the post carries the signed-in account's auth header.
        J124MyEvaluationsTest.evaluateOrderOnTheWeb(server.getBaseUrl());
        Activity list = open(FragmentMyEvaluationsList.class, FragmentMyEvaluationsList.makeArguments());
        waitForText(list, "Quiet office, fast wifi");
        clickText(list, "Quiet office, fast wifi");

        Activity detail = next(list);
        assertNotNull(fragment(detail, FragmentEvaluationDetail.class));
        waitForText(detail, "Quiet office, fast wifi");
        assertTrue(texts(detail).toString(), texts(detail).containsAll(Arrays.asList("Alice Chen", "Office 301")));
        // The evaluation was just posted, so its time is shown with the "Today " prefix and not as
        // a full date.
        assertTrue("made just now", texts(detail).toString().contains("Today "));

        click(detail, R.id.rl_info_tag);
        Intent[] page = new Intent[1];
        waitFor(() -> (page[0] = Host.nextStarted(detail)) != null);
        // orderid=3 matches the product_order_id that evaluateOrderOnTheWeb posts.
        assertEquals(server.getBaseUrl() + "/mobile/order?ptype=order&orderid=3",
                page[0].getBundleExtra("detail_fragment_args").getString(FragmentWebView.CURRENT_URL));
    }
}

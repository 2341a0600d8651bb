/*
 * Covers three things about the evaluations list. Its header counts the orders still to evaluate.
 * An evaluation posted through the web appears in the list and hides the header. Paging while
 * scrolling lists each evaluation exactly once. evaluateOrderOnTheWeb posts a JSON evaluation to
 * the test server with the app's basic-auth header, so it must run after sign-in, and J125 reuses
 * it. The scrolling test inserts twelve evaluation rows straight into the server store, scrolls
 * far past the end and counts the adapter's items.
 */
package com.jalsatix.commnue.jobs.orders;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.caltevan.akario.controller.AuthController;
import com.google.gson.JsonObject;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.evaluations.fragments.FragmentMyEvaluationsList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class J124MyEvaluationsTest extends JobTest {

    /** What the evaluation page of the order web posts for Alice's completed order 3. */
    static void evaluateOrderOnTheWeb(String base) throws IOException {
        // The URL is built from the base passed in, so the caller chooses which server receives
        // the evaluation.
        HttpURLConnection http = (HttpURLConnection) new URL(base + "/client/evaluations").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        // The header is read from the app context, so it reflects whichever account signed in
        // before the call.
        http.setRequestProperty("Authorization", AuthController.getBasicAuth(RuntimeEnvironment.getApplication()));
        try (OutputStream out = http.getOutputStream()) {
            // The stars and comment are fixed, and the comment text is what the tests later wait
            // for to find this evaluation.
            out.write(("{\"product_order_id\":3,\"total_star\":4,\"service_star\":4,\"environment_star\":5,"
                    + "\"comment\":\"Quiet office, fast wifi\"}").getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and fails the test unless the server answers 200.
        assertEquals(200, http.getResponseCode());
    }

    @Test
    public void theHeaderCountsOrdersToEvaluateAndAnEvaluationIsListed() throws IOException {
        signIn(ALICE, "secret1");
        Activity list = open(FragmentMyEvaluationsList.class, FragmentMyEvaluationsList.makeArguments());
        // The header sentence includes the number of unevaluated orders, which is one for this
        // account.
        waitFor(() -> texts(list).toString().contains("您还有 1 笔订单未评价,立即评价获得"));

        evaluateOrderOnTheWeb(server.getBaseUrl());
        // A fresh screen is opened so the list is loaded again after the evaluation was posted.
        Activity again = open(FragmentMyEvaluationsList.class, FragmentMyEvaluationsList.makeArguments());
        waitForText(again, "Quiet office, fast wifi");
        // With no orders left to evaluate, the header must no longer be shown.
        waitFor(() -> !again.findViewById(R.id.rl_header).isShown());
    }

    @Test
    public void scrollingDownListsEachEvaluationOnce() {
        // With pages of five, twelve rows need three pages (5 + 5 + 2), so scrolling must trigger
        // two further loads.
        for (int i = 1; i <= 12; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("type", "building");
            row.addProperty("building_id", 1);
            row.addProperty("user_id", 1);
            row.addProperty("total_star", 4);
            row.addProperty("comment", "Note " + i);
            row.addProperty("visible", true);
            // %02d pads the day to two digits, so every row gets a well-formed date and Note 12 is
            // the newest, expected on the first page.
            row.addProperty("creation_date", String.format("2024-05-%02d 12:00:00", i));
            row.add("evaluation_attachments", new com.google.gson.JsonArray());
            server.getStore().insert("evaluations", row);
        }
        signIn(ALICE, "secret1");
        Activity list = open(FragmentMyEvaluationsList.class, FragmentMyEvaluationsList.makeArguments());
        waitForText(list, "Note 12");
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_items);

        // The user scrolls down to the end of the list, step by step, and a bit further.
        for (int i = 0; i < 40; i++) {
            // Forty steps of 300 px scroll 12000 px, far past the end, so repeated load requests
            // at the bottom must not add duplicate rows.
            rows.scrollBy(0, 300);
            Host.settle(300);
        }

        // Pages of five: 12 evaluations, none twice.
        assertEquals(12, rows.getAdapter().getItemCount());
        // Note 1 is the oldest row and sits only on the last page, so seeing it proves the final
        // load happened.
        assertTrue(texts(list).contains("Note 1"));
    }
}

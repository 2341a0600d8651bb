/*
 * Checks back handling on a web page and the goBackToOrderList bridge. Back first steps through
 * the web view's history; once the page calls backToClose, back finishes the activity.
 * goBackToOrderList starts MainActivity with GO_TO_ORDER_LIST true and finishes the page.
 */
package com.jalsatix.commnue.jobs.web;

import android.app.Activity;

import com.jalsatix.commnue.modules.main.activities.MainActivity;

import org.junit.Test;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class J146PageBackAndCloseTest extends WebJobTest {

    @Test
    public void backWalksThePagesHistoryUntilThePageSaysBackCloses() {
        signIn(ALICE, "secret1");
        Activity page = openPage("/mobile/event");
        String next = server.getBaseUrl() + "/mobile/event?ptype=detail&id=1";
        // A link on the page opens the next page in place; the web view keeps both in its history.
        shadowOf(webView(page)).getWebViewClient().shouldOverrideUrlLoading(webView(page), next);
        Host.settle(200);
        assertEquals(next, shadowOf(webView(page)).getLastLoadedUrl());
        // History entries are pushed on the shadow so that back finds an entry earlier than the
        // one now shown.
        shadowOf(webView(page)).pushEntryToHistory(server.getBaseUrl() + "/mobile/event");
        shadowOf(webView(page)).pushEntryToHistory(next);

        page.onBackPressed();
        // Exactly one goBack and no finish shows that back stayed inside the page.
        assertEquals(1, shadowOf(webView(page)).getGoBackInvocations());
        assertFalse(page.isFinishing());

        callBridge(page, "backToClose");
        page.onBackPressed();
        // After backToClose, the same back key finishes the activity even though history is left.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPageCanSendTheUserBackToHisOrderList() {
        signIn(ALICE, "secret1");
        Activity page = openPage("/mobile/order?ptype=order&orderid=2");

        callBridge(page, "goBackToOrderList");

        Activity main = next(page);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(main.getIntent().getBooleanExtra(MainActivity.GO_TO_ORDER_LIST, false));
        assertTrue(page.isFinishing());
    }
}

/*
 * Checks two bridges that move from a page to another screen. openBusinessById starts
 * FragmentBussinessDetail for service 2 on top of the page, which keeps running. openURL with its
 * last argument true starts a new FragmentWebView and finishes the page.
 */
package com.jalsatix.commnue.jobs.web;

import android.app.Activity;

import com.jalsatix.commnue.modules.bussiness.fragment.FragmentBussinessDetail;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class J145OpenNativeScreenFromPageTest extends WebJobTest {

    @Test
    public void aPageOpensTheServiceScreenItNames() {
        signIn(ALICE, "secret1");
        Activity page = openPage("/mobile/service");

        callBridge(page, "openBusinessById", "2");

        Activity detail = next(page);
        assertEquals(FragmentBussinessDetail.class.getName(), detail.getIntent().getStringExtra("detail_fragment_class"));
        // Service 2 is expected to load with the title Contract review.
        waitForText(detail, "Contract review");
        assertFalse(page.isFinishing());
    }

    @Test
    public void aPageOpensAnotherPageInPlaceOfItself() {
        signIn(ALICE, "secret1");
        Activity page = openPage("/mobile/service");

        // The final true goes with the page finishing below; the other arguments only describe the
        // page that opens next.
        callBridge(page, "openURL", server.getBaseUrl() + "/mobile/event", "3", "event", "Events", "", "", true);

        Activity other = next(page);
        assertEquals(FragmentWebView.class.getName(), other.getIntent().getStringExtra("detail_fragment_class"));
        assertTrue(page.isFinishing());
    }
}

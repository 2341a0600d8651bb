/*
 * Checks sharing from an event page. The share menu item starts hidden, and the needShare bridge
 * makes it visible. Clicking it evaluates JavaScript on the page, and the test feeds that call's
 * callback a share object by hand. The share dialog then opens, and choosing the first platform
 * shows a toast mentioning WeChat and closes the dialog.
 */
package com.jalsatix.commnue.jobs.web;

import android.app.Activity;
import android.view.Menu;
import android.widget.GridView;

import com.jalsatix.commnue.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sandbox.host.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class J52ShareFromPageTest extends WebJobTest {

    @Test
    public void aPageThatAsksForSharingIsSharedToWeChatWhichIsNotInstalled() {
        signIn(ALICE, "secret1");
        Activity page = openPage("/mobile/event?ptype=detail&id=1");
        Menu menu = shadowOf(page).getOptionsMenu();
        // Before the page asks for sharing, the menu item is hidden.
        assertFalse(menu.findItem(R.id.action_share).isVisible());

        callBridge(page, "needShare", true);
        assertTrue(menu.findItem(R.id.action_share).isVisible());

        assertTrue(shadowOf(page).clickMenuItem(R.id.action_share));
        // The page answers window.getShareObject().
        String share = "{\\\"url\\\":\\\"" + server.getBaseUrl() + "/mobile/event?id=1\\\",\\\"title\\\":\\\"Open day\\\","
                + "\\\"description\\\":\\\"Come along\\\",\\\"imgurl\\\":\\\"" + server.getBaseUrl() + "/files/placeholder.png\\\"}";
        // evaluateJavascript hands back a returned string as a JSON string literal, so the object
        // is wrapped in quotes and its inner quotes are backslash-escaped.
        shadowOf(webView(page)).getLastEvaluatedJavascriptCallback().onReceiveValue("\"" + share + "\"");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.gv_share) != null);

        GridView platforms = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share);
        platforms.performItemClick(null, 0, 0);
        Host.settle(200);
        // The toast text is also the failure message, so a mismatch shows what actually appeared.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("WeChat"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

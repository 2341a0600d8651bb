/*
 * Checks what a FragmentWebView page receives: its URL with a lang query parameter from
 * LanguageController, and cookies set through CookieManager. A page on the app's own server gets
 * the sb_token basic-auth cookie, the menu cookies passed in, and isGuestUser. A page from another
 * site opened in the same view gets isGuestUser but no sb_token. Cookies are polled after
 * invalidate, since they are written when the page draws.
 */
package com.jalsatix.commnue.jobs.web;

import android.app.Activity;
import android.webkit.CookieManager;

import com.caltevan.akario.controller.AuthController;
import com.jalsatix.commnue.modules.menus.models.CookieInfo;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.network.networkUtils.LanguageController;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class J140InAppWebPageTest extends WebJobTest {

    @Test
    public void aPageOpensInTheUsersLanguageWithTheAuthAndMenuCookies() {
        signIn(ALICE, "secret1");
        // The menu cookie building=7 is passed in the fragment arguments and must appear quoted,
        // as building="7".
        CookieInfo menuCookie = new CookieInfo();
        menuCookie.setKey("building");
        menuCookie.setValue("7");
        ArrayList<CookieInfo> cookies = new ArrayList<>();
        cookies.add(menuCookie);
        String url = server.getBaseUrl() + "/mobile/recharge";

        Activity page = open(FragmentWebView.class, FragmentWebView.makeArguments(url, null, false, cookies));

        // The language string is appended as lang; if getStrLanguage returned en, the expected URL
        // would end in /mobile/recharge?lang=en.
        String shown = url + "?lang=" + LanguageController.getStrLanguage(page);
        assertEquals(shown, shadowOf(webView(page)).getLastLoadedUrl());
        // The page draws.
        webView(page).invalidate();
        String auth = AuthController.getBasicAuth(RuntimeEnvironment.getApplication());
        // String.valueOf turns a null cookie string into "null", so the poll does not throw before
        // any cookie exists.
        waitFor(() -> String.valueOf(CookieManager.getInstance().getCookie(shown)).contains("sb_token=\"" + auth + "\""));
        String sent = CookieManager.getInstance().getCookie(shown);
        assertTrue(sent, sent.contains("building=\"7\""));
        // The user is signed in, so isGuestUser must be false.
        assertTrue(sent, sent.contains("isGuestUser=\"false\""));
    }

    @Test
    public void aPageOfAnotherSiteInTheSameViewGetsNoLoginCookie() {
        signIn(ALICE, "secret1");
        Activity page = openPage("/mobile/home");
        String other = "https://example.org/offer";

        followLink(page, other);
        // The page draws.
        webView(page).invalidate();

        // Waiting for isGuestUser proves cookies were written for the other host; without it,
        // assertFalse could pass only because nothing had been set yet, or could throw on a null
        // string.
        waitFor(() -> String.valueOf(CookieManager.getInstance().getCookie(other)).contains("isGuestUser=\"false\""));
        assertFalse(CookieManager.getInstance().getCookie(other).contains("sb_token"));
    }
}

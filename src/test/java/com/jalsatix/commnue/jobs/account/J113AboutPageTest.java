/*
 * Checks that the about row of ALICE's account manager opens a page whose web view loads the
 * server's /about address with the app version and language as query parameters.
 */
package com.jalsatix.commnue.jobs.account;

import android.app.Activity;
import android.webkit.WebView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.user.fragments.FragmentAccountManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class J113AboutPageTest extends JobTest {

    @Test
    public void theAboutRowOpensTheAboutPageOfThisVersion() {
        signIn(ALICE, "secret1");
        Activity account = open(FragmentAccountManager.class, null);

        click(account, R.id.twdap_about);
        Activity page = next(account);

        waitForText(page, "About");
        WebView web = (WebView) page.findViewById(R.id.wb_main);
        // The expected address fixes both the running version, 1.0.1, and the language, zh; a
        // change to either breaks the test.
        assertEquals(server.getBaseUrl() + "/about?version=1.0.1&lang=zh", shadowOf(web).getLastLoadedUrl());
    }
}

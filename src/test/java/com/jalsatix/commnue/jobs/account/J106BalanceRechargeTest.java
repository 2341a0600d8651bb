/*
 * Checks that the account overview's balance row opens a web page that loads the sandbox server's
 * recharge URL.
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

public class J106BalanceRechargeTest extends JobTest {

    @Test
    public void theBalanceRowOpensTheRechargePage() {
        signIn(ALICE, "secret1");
        Activity account = open(FragmentAccountManager.class, null);

        click(account, R.id.twdap_balance);
        Activity page = next(account);

        WebView web = (WebView) page.findViewById(R.id.wb_main);
        // Compares the last URL handed to the WebView, including its lang=zh query.
        assertEquals(server.getBaseUrl() + "/recharge?lang=zh", shadowOf(web).getLastLoadedUrl());
    }
}

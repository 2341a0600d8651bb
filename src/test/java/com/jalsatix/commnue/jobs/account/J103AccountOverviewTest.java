package com.jalsatix.commnue.jobs.account;

import android.app.Activity;

import com.caltevan.common.CurrentSession;
import com.caltevan.utils.SandboxPreferences;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.user.fragments.FragmentAccountManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class J103AccountOverviewTest extends JobTest {

    @Test
    public void showsTheServersBalancesAndAccountAndCachesThem() {
        signIn(ALICE, "secret1");

        Activity account = open(FragmentAccountManager.class, null);

        waitForText(account, "Balance: 120.50");
        assertTrue(texts(account).toString(), texts(account).contains("Invoice balance: 50.00"));
        assertTrue(texts(account).contains("alice@example.com"));
        assertEquals(120.5f, SandboxPreferences.getInstance(RuntimeEnvironment.getApplication(),
                CurrentSession.getCurrentUserUsername()).getBalance(), 0.001f);
    }
}

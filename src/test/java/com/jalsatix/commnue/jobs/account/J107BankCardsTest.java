package com.jalsatix.commnue.jobs.account;

import android.app.Activity;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.accountManager.handlers.SandboxPaymentHandler;
import com.jalsatix.commnue.modules.user.fragments.FragmentAccountManager;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class J107BankCardsTest extends JobTest {

    /**
     * The card manager is Ping++'s own screen, opened with the user's Ping++ customer from the server; its
     * stand-in opens nothing and answers "not available", so no card is added.
     */
    @Test
    public void theBankCardRowHandsTheServersCustomerToTheCardManager() {
        signIn(ALICE, "secret1");
        Activity account = open(FragmentAccountManager.class, null);
        SandboxPaymentHandler handler = ReflectionHelpers.getField(fragment(account, FragmentAccountManager.class),
                "sandboxPaymentHandler");
        waitFor(() -> handler.getCustomerJson().contains("cus_sandbox_1"));

        click(account, R.id.twdap_bank_card);

        assertNull(Host.nextStarted(account));
        assertEquals(0, server.getStore().catalog("cards").size());
    }
}

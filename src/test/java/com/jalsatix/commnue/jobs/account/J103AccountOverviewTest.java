/*
 * Drives the account overview end to end. Alice signs in against the sandbox server, and
 * MainActivity's drawer row labelled Me swaps in FragmentAccountManager as a page of the same
 * activity. The balances and email the server holds for her must appear on screen, and the balance
 * must be cached in her SandboxPreferences. The class-level h2000dp qualifier gives a 2000dp-tall
 * screen for the visible-text checks.
 */
package com.jalsatix.commnue.jobs.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.caltevan.common.CurrentSession;
import com.caltevan.utils.SandboxPreferences;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.main.activities.MainActivity;
import com.jalsatix.commnue.modules.user.fragments.FragmentAccountManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** MainActivity's drawer row "my center" shows the account overview as a page of MainActivity. */
@Config(qualifiers = "h2000dp")
public class J103AccountOverviewTest extends JobTest {

    @Test
    public void showsTheServersBalancesAndAccountAndCachesThem() {
        signIn(ALICE, "secret1");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // clickText finds only visible text, so the row has to be showing first.
        waitForText(main, "Me");

        clickText(main, "Me");

        assertNotNull(fragment(main, FragmentAccountManager.class));
        // The server's 120.5 is shown with two decimals; waiting on it also ensures the reply has
        // arrived before the other checks run.
        waitForText(main, "Balance: 120.50");
        assertTrue(texts(main).toString(), texts(main).contains("Invoice balance: 50.00"));
        assertTrue(texts(main).contains("alice@example.com"));
        // The cache is keyed by the signed-in username and compared with a float tolerance of
        // 0.001.
        assertEquals(120.5f, SandboxPreferences.getInstance(RuntimeEnvironment.getApplication(),
                CurrentSession.getCurrentUserUsername()).getBalance(), 0.001f);
    }
}

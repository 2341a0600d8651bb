/*
 * Drives the change-password flow from the account manager against the test server, with ALICE
 * signed in. Both tests start from codeSent, which asks for a reset code and returns the screen
 * only once the server store holds a "reset" code for ALICE. One test types that stored code and a
 * new password, then signs in with it; the other types a fixed code in place of the stored one and
 * expects no second step.
 */
package com.jalsatix.commnue.jobs.account;

import android.app.Activity;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.user.fragments.FragmentAccountManager;

import org.junit.Test;

import sandbox.host.Host;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class J109ChangePasswordTest extends JobTest {

    private Activity codeSent() {
        signIn(ALICE, "secret1");
        Activity account = open(FragmentAccountManager.class, null);
        click(account, R.id.twdap_change_password);
        Activity screen = next(account);
        click(screen, R.id.bt_get_captcha);
        // Blocks until the server has issued the code, so that the lastCode read in the test has a
        // value to type.
        waitFor(() -> server.getStore().lastCode("reset", ALICE) != null);
        return screen;
    }

    @Test
    public void aNewPasswordSetWithTheCodeSignsIn() {
        Activity screen = codeSent();

        type(screen, R.id.et_captcha, server.getStore().lastCode("reset", ALICE));
        click(screen, R.id.bt_next);
        waitFor(() -> screen.findViewById(R.id.et_repeat_password) != null);
        type(screen, R.id.et_password, "newpass7");
        type(screen, R.id.et_repeat_password, "newpass7");
        click(screen, R.id.bt_submit);

        assertTrue(dialogTexts().toString(), dialogTexts().contains("Password changed"));
        // Signing in with the new password is what proves the server stored it; the dialog text
        // alone would not.
        signIn(ALICE, "newpass7");
    }

    @Test
    public void aWrongCodeGivesNoSecondStep() {
        Activity screen = codeSent();

        type(screen, R.id.et_captcha, "000000");
        click(screen, R.id.bt_next);

        // A refused code brings nothing to wait for, so the host is left to settle for a fixed
        // time before the check.
        Host.settle(1000);
        assertNull(screen.findViewById(R.id.et_repeat_password));
    }
}

/*
 * Tests binding a new email for BOB. codeSent signs in, opens the bind-email screen from the
 * account manager, types EMAIL and waits until the server store holds a "bind_email" code keyed by
 * that address. One test submits that code and expects both success texts and a changed email on
 * user 2; the other submits a fixed code in place of the stored one and expects the seeded email
 * to stay.
 */
package com.jalsatix.commnue.jobs.account;

import android.app.Activity;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.user.fragments.FragmentAccountManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class J110BindEmailTest extends JobTest {

    private static final String EMAIL = "bob.new@example.com";

    private Activity codeSent() {
        signIn(BOB, "secret2");
        Activity account = open(FragmentAccountManager.class, null);
        click(account, R.id.twdap_bind_email);
        Activity screen = next(account);
        type(screen, R.id.et_email, EMAIL);
        click(screen, R.id.bt_get_captcha);
        waitFor(() -> server.getStore().lastCode("bind_email", EMAIL) != null);
        return screen;
    }

    @Test
    public void theEmailIsBoundWithTheCodeSentToIt() {
        Activity screen = codeSent();

        type(screen, R.id.et_captcha, server.getStore().lastCode("bind_email", EMAIL));
        click(screen, R.id.bt_submit);

        assertTrue(dialogTexts().toString(), dialogTexts().contains("Email bound"));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Email binding succeeded"));
        // The tests read user 2 as BOB's record, the account signed in above.
        assertEquals(EMAIL, server.getStore().userById(2).get("email").getAsString());
    }

    @Test
    public void aWrongCodeLeavesTheEmail() {
        Activity screen = codeSent();

        type(screen, R.id.et_captcha, "000000");
        click(screen, R.id.bt_submit);

        // Waiting for the submit button to be enabled again gives a point after the rejected
        // request at which to check the email, with no fixed wait.
        waitFor(() -> screen.findViewById(R.id.bt_submit).isEnabled());
        assertEquals("bob@example.com", server.getStore().userById(2).get("email").getAsString());
    }
}

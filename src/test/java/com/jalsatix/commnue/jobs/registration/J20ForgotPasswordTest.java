/*
 * Runs the forgot-password flow from the login screen for Alice: a reset code the server issues,
 * then a form for the new password. One test submits a new password and ends on the main activity
 * signed in as user 1. The other checks that the submit button is enabled whatever order the two
 * password fields are filled in.
 */
package com.jalsatix.commnue.jobs.registration;

import android.app.Activity;
import android.content.Intent;

import com.caltevan.common.CurrentSession;
import com.caltevan.utils.BstXMPPPreferences;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.login.activities.LoginActivity;
import com.jalsatix.commnue.modules.main.activities.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class J20ForgotPasswordTest extends JobTest {

    @Test
    public void aResetPasswordSignsInWithTheNewOne() {
        Activity reset = newPasswordForm();
        type(reset, R.id.et_password, "newpass7");
        type(reset, R.id.et_repeat_password, "newpass7");
        click(reset, R.id.bt_submit);

        // This flow ends on MainActivity, not on NewMainActivity as registration does.
        assertEquals(MainActivity.class, next(reset).getClass());
        assertEquals(1, CurrentSession.getCurrentRestUserId());
    }

    @Test
    public void theNewPasswordMayBeTypedAfterItsRepeat() {
        Activity reset = newPasswordForm();
        type(reset, R.id.et_repeat_password, "newpass7");
        type(reset, R.id.et_password, "newpass7");
        // Filling the repeat field first must still leave submit enabled once both fields match.
        assertTrue(reset.findViewById(R.id.bt_submit).isEnabled());
    }

    /**
     * Opens "forgot password" from the login screen and passes the code step, up to the new password's form.
     */
    private Activity newPasswordForm() {
        // An earlier login on this device left Alice's user name (logout keeps it).
        BstXMPPPreferences.getInstance(RuntimeEnvironment.getApplication()).setUsername(ALICE);
        // No phone is typed on the reset screen, so the stored user name and country code 86 must
        // be in place before the login screen launches.
        BstXMPPPreferences.getInstance(RuntimeEnvironment.getApplication()).setCountryCode("86");
        Activity login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        click(login, R.id.tv_forgot_password);
        Activity reset = next(login);
        click(reset, R.id.bt_get_captcha);
        // Polls until the server has stored a reset code for Alice, then types that code.
        waitFor(() -> server.getStore().lastCode("reset", ALICE) != null);
        type(reset, R.id.et_captcha, server.getStore().lastCode("reset", ALICE));
        click(reset, R.id.bt_next);
        // Polls until the repeat password field exists, which the new password form has.
        waitFor(() -> reset.findViewById(R.id.et_repeat_password) != null);
        return reset;
    }
}

/*
 * Exercises the second standard registration step, opened directly with arguments that carry a
 * fresh code the test has the server issue for the phone. Passwords are typed into both fields.
 * One test registers despite an unknown inviter and then names the account; the other checks that
 * mismatched passwords stop the form before any request.
 */
package com.jalsatix.commnue.jobs.registration;

import android.app.Activity;
import android.content.DialogInterface;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.registration.activities.PostRegistrationFragment;
import com.jalsatix.commnue.modules.registration.fragments.FragmentRegistrationStepTwoBase;
import com.jalsatix.commnue.modules.registration.fragments.FragmentStandardRegistrationStepTwo;

import org.junit.Test;

import cn.jpush.im.android.api.JMessageClient;
import sandbox.host.Host;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class J15StandardRegistrationStepTwoTest extends JobTest {

    private static final String NEW_PHONE = "13900000008";

    /** Step two as step one opens it, after the server sent the phone its code. */
    private Activity stepTwo(String password, String repeat) {
        // Has the server issue the register code itself so the step-one screens are skipped;
        // makeArguments gets the phone, country code 86 and that code.
        String code = server.getStore().newCode("register", NEW_PHONE);
        Activity stepTwo = open(FragmentStandardRegistrationStepTwo.class,
                FragmentRegistrationStepTwoBase.makeArguments(NEW_PHONE, "86", code));
        type(stepTwo, R.id.et_password, password);
        type(stepTwo, R.id.et_repeat_password, repeat);
        return stepTwo;
    }

    @Test
    public void anUnknownInviterIsDroppedOnContinueAndTheAccountIsMade() {
        Activity stepTwo = stepTwo("abc123", "abc123");
        type(stepTwo, R.id.et_invite_phone, "13700000000");
        click(stepTwo, R.id.bt_register);

        // Confirming the dialog about the unknown inviter lets registration go on without it.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        Activity post = next(stepTwo);
        assertNotNull(fragment(post, PostRegistrationFragment.class));
        assertTrue(server.getStore().userByLogin(NEW_PHONE) != null);
        // The name given next is the IM nickname that the chats show.
        type(post, R.id.et_name, "Ann");
        click(post, R.id.bt_enter);
        next(post);
        // Polls until the IM profile's nickname matches the typed name.
        waitFor(() -> JMessageClient.getMyInfo() != null && "Ann".equals(JMessageClient.getMyInfo().getNickname()));
    }

    @Test
    public void differentPasswordsAreRefusedBeforeAnyRequest() {
        Activity stepTwo = stepTwo("abc123", "abc124");
        click(stepTwo, R.id.bt_register);

        waitForText(stepTwo, stepTwo.getString(R.string.str_password_mismatch));
        // Gives any request time to run, so the null checks below would catch one.
        Host.settle(300);
        assertNull(Host.nextStarted(stepTwo));
        assertNull(server.getStore().userByLogin(NEW_PHONE));
    }
}

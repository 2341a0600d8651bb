/*
 * Drives the first standard registration step, opened from the login screen: a new phone number, a
 * code the fake server issues, then either the next step or a refusal. One test runs the whole
 * registration to the main screen. Another checks that the country code chosen in the picker
 * reaches step two. A third checks that a wrong code keeps the user on step one with no account
 * made.
 */
package com.jalsatix.commnue.jobs.registration;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.caltevan.common.CurrentSession;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.login.activities.LoginActivity;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.modules.registration.fragments.FragmentRegistrationStepTwoBase;
import com.jalsatix.commnue.modules.registration.fragments.FragmentStandardRegistrationStepTwo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class J14StandardRegistrationStepOneTest extends JobTest {

    /**
     * Phone the tests register; the wrong-code test expects no account for it afterwards.
     */
    private static final String NEW_PHONE = "13900000009";

    private Activity stepOne() {
        Activity login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        click(login, R.id.tv_register);
        return next(login);
    }

    /** Step one done: a new phone, the code the server sent for it (or another). */
    private Activity stepOneSent(Activity stepOne, boolean rightCode) {
        type(stepOne, R.id.et_user_name, NEW_PHONE);
        click(stepOne, R.id.bt_get_captcha);
        // Polls until the server has stored a register code for this phone, then reads that code.
        waitFor(() -> server.getStore().lastCode("register", NEW_PHONE) != null);
        String code = server.getStore().lastCode("register", NEW_PHONE);
        // A wrong code is one that surely differs from the real one: if the server's code is
        // 111111 the test types 222222, otherwise it types 111111.
        type(stepOne, R.id.et_captcha, rightCode ? code : code.equals("111111") ? "222222" : "111111");
        click(stepOne, R.id.bt_register);
        return stepOne;
    }

    @Test
    public void newUserRegistersAndReachesTheMainScreen() {
        Activity post = registerPhone(stepOne(), NEW_PHONE);
        type(post, R.id.et_name, "Ann");
        click(post, R.id.bt_enter);

        Activity main = next(post);
        assertEquals(NewMainActivity.class, main.getClass());
        assertEquals("Ann", server.getStore().userByLogin(NEW_PHONE).get("name").getAsString());
        // The session's user id must be the id the server gave the new account.
        assertEquals(server.getStore().userByLogin(NEW_PHONE).get("id").getAsInt(), CurrentSession.getCurrentRestUserId());
    }

    @Test
    public void theCountryCodeChosenInThePickerIsTheOneRegistered() {
        Activity stepOne = stepOne();
        click(stepOne, R.id.tv_phone_code);
        Activity picker = next(stepOne);
        waitForText(picker, "Hong Kong");
        clickText(picker, "Hong Kong");
        // The picker's result is handed back to step one by hand before the shown code is read.
        returnResult(stepOne, picker);
        assertEquals("852", ((TextView) stepOne.findViewById(R.id.tv_phone_code)).getText().toString());

        Activity stepTwo = next(stepOneSent(stepOne, true));
        assertEquals("852", fragment(stepTwo, FragmentStandardRegistrationStepTwo.class).getArguments()
                .getString(FragmentRegistrationStepTwoBase.PHONE_CODE));
    }

    @Test
    public void wrongVerificationCodeIsRefused() {
        Activity stepOne = stepOneSent(stepOne(), false);

        waitForText(stepOne, "Wrong verification code");
        // Nothing was started from step one, and the server holds no account for the phone.
        assertNull(Host.nextStarted(stepOne));
        assertNull(server.getStore().userByLogin(NEW_PHONE));
    }
}

/*
 * Tests binding a phone number for BOB. The first test picks Hong Kong in the country-code picker
 * and expects "852" on the screen. It then requests a "bind_phone" code keyed by PHONE and submits
 * it. User 2 must end up storing both the number and code 852. The second test opens
 * FragmentBindPhone directly and shows that typing "12345" leaves both the code button and the
 * submit button disabled.
 */
package com.jalsatix.commnue.jobs.account;

import android.app.Activity;
import android.widget.TextView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.user.fragments.FragmentAccountManager;
import com.jalsatix.commnue.modules.user.fragments.FragmentBindPhone;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class J111BindPhoneTest extends JobTest {

    private static final String PHONE = "13900000009";

    @Test
    public void aPhoneWithAPickedCountryCodeIsBoundWithItsCode() {
        signIn(BOB, "secret2");
        Activity account = open(FragmentAccountManager.class, null);
        click(account, R.id.twdap_bind_phone);
        Activity screen = next(account);

        click(screen, R.id.tv_phone_code);
        Activity picker = next(screen);
        waitForText(picker, "Hong Kong");
        clickText(picker, "Hong Kong");
        // returnResult passes the picker's result back to screen, which is how the picked code
        // reaches tv_phone_code before the assert reads it.
        returnResult(screen, picker);
        assertEquals("852", ((TextView) screen.findViewById(R.id.tv_phone_code)).getText().toString());

        type(screen, R.id.et_user_name, PHONE);
        click(screen, R.id.bt_get_captcha);
        // The code is stored under the bare number, without the country code picked above.
        waitFor(() -> server.getStore().lastCode("bind_phone", PHONE) != null);
        type(screen, R.id.et_captcha, server.getStore().lastCode("bind_phone", PHONE));
        click(screen, R.id.bt_submit);

        // Waits on the stored phone rather than on a dialog, so the phone_code assert below runs
        // only after the server has saved the binding.
        waitFor(() -> PHONE.equals(server.getStore().userById(2).get("phone").getAsString()));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Phone binding succeeded"));
        assertEquals("852", server.getStore().userById(2).get("phone_code").getAsString());
    }

    @Test
    public void aNumberThatIsNoPhoneCannotAskForACode() {
        signIn(BOB, "secret2");
        Activity screen = open(FragmentBindPhone.class, null);

        type(screen, R.id.et_user_name, "12345");

        // The asserts follow the typing with no wait, so the buttons must already be disabled as
        // the text changes.
        assertFalse(screen.findViewById(R.id.bt_get_captcha).isEnabled());
        assertFalse(screen.findViewById(R.id.bt_submit).isEnabled());
    }
}

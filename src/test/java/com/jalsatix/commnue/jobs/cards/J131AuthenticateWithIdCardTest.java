/*
 * Tests the real-name check by Chinese ID card for BOB. identityForm goes from my center's
 * authentication row to FragmentAuthenticationIdentity. submit fills a fixed name and the given
 * number, taps authenticate and returns the result screen. A number the server accepts marks user
 * 2's identity authed, of type id_card, and finishes the form. A number with a wrong final check
 * character fails, tells the attempts left, keeps the form open and counts one try. An empty
 * number gives a toast, leaves the button disabled and stores nothing.
 */
package com.jalsatix.commnue.jobs.cards;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.authentication.fragments.FragmentAuthenticationIdentity;
import com.jalsatix.commnue.modules.authentication.fragments.FragmentAuthenticationResult;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Bob has not passed the real-name check; my center leads him to the ID card form. */
@Config(qualifiers = "h2000dp")
public class J131AuthenticateWithIdCardTest extends JobTest {

    private Activity identityForm() {
        signIn(BOB, "secret2");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
        click(main, R.id.tv_tab_my_center);
        waitForText(main, main.getString(R.string.str_member_card_not_binded_desc));
        click(main, R.id.linear_authentication);
        Activity form = next(main);
        assertNotNull(fragment(form, FragmentAuthenticationIdentity.class));
        return form;
    }

    /**
     * submit asserts that a result screen opens, so it serves only numbers that reach the server;
     * the empty case taps the button directly.
     */
    private Activity submit(Activity form, String idNumber) {
        type(form, R.id.et_name, "Bob Li");
        type(form, R.id.et_identity, idNumber);
        click(form, R.id.tv_authentication);
        Activity result = next(form);
        assertNotNull(fragment(result, FragmentAuthenticationResult.class));
        return result;
    }

    @Test
    public void aRightIdCardAuthenticatesTheAccount() {
        Activity form = identityForm();
        // The two numbers used by these tests differ only in their final character.
        Activity result = submit(form, "11010519491231002X");

        waitForText(result, result.getString(R.string.sb_authentication_result_success));
        // Success finishes the form, while the failing case below leaves it open for another try.
        assertTrue(form.isFinishing());
        JsonObject identity = server.getStore().userById(2).getAsJsonObject("identity");
        assertEquals("authed", identity.get("status").getAsString());
        assertEquals("id_card", identity.get("type").getAsString());
    }

    @Test
    public void aWrongCheckDigitFailsAndTellsTheAttemptsLeft() {
        Activity form = identityForm();
        Activity result = submit(form, "110105194912310021");

        waitForText(result, result.getString(R.string.sb_authentication_result_fail));
        assertTrue(texts(result).toString(), texts(result).toString().contains("attempts left"));
        assertFalse(form.isFinishing());
        // identity_tries counts the failed attempts, here exactly one.
        assertEquals(1, server.getStore().userById(2).get("identity_tries").getAsInt());
    }

    @Test
    public void aMissingIdNumberIsRefused() {
        Activity form = identityForm();

        // Tapping with both fields empty reports the missing number by toast.
        click(form, R.id.tv_authentication);
        assertEquals(form.getString(R.string.sb_authentication_error_identity), ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_name, "Bob Li");
        // With a name typed but the number still empty, the button must stay disabled.
        assertFalse(form.findViewById(R.id.tv_authentication).isEnabled());

        // After a short settle, neither a new screen nor a stored identity may appear, which shows
        // that nothing was submitted.
        Host.settle(300);
        assertNull(Host.nextStarted(form));
        assertNull(server.getStore().userById(2).get("identity"));
    }
}

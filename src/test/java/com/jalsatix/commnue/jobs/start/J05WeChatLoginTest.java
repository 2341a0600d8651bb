/*
 * Tries WeChat sign-in two ways, and in both no user id is set in the session. With the WeChat app
 * absent, the button only shows a toast that mentions WeChat. When weChatSignIn yields a code
 * bound to no account, the user lands on the first WeChat registration step.
 */
package com.jalsatix.commnue.jobs.start;

import android.app.Activity;
import android.content.Intent;

import com.caltevan.common.CurrentSession;
import com.caltevan.utils.BstXMPPPreferences;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.login.activities.LoginActivity;
import com.jalsatix.commnue.modules.registration.fragments.FragmentWechatRegistrationStepOne;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class J05WeChatLoginTest extends JobTest {

    @Test
    public void withoutWeChatInstalledTheButtonSaysSoAndSignsNobodyIn() {
        Activity login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));

        click(login, R.id.bt_wechat);

        // The toast text is its own failure message, and the check only needs it to contain the
        // WeChat string resource.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(
                login.getString(R.string.str_wechat)));
        assertNull(Host.nextStarted(login));
        assertEquals(0, CurrentSession.getCurrentRestUserId());
    }

    @Test
    public void aWeChatAccountBoundToNobodyGoesToWeChatRegistrationWithItsCode() {
        Activity next = weChatSignIn("wx-new");

        assertNotNull(fragment(next, FragmentWechatRegistrationStepOne.class));
        // The code is kept in the XMPP preferences, where the later registration steps can read it
        // back.
        assertEquals("wx-new", BstXMPPPreferences.getInstance(RuntimeEnvironment.getApplication()).getWechatCode());
        assertEquals(0, CurrentSession.getCurrentRestUserId());
    }
}

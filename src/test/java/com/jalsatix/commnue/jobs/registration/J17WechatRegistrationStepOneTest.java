/*
 * Checks that WeChat registration with an already registered phone (Alice's) binds the WeChat code
 * to her account and signs her in, and that the same code then signs her straight in.
 */
package com.jalsatix.commnue.jobs.registration;

import android.app.Activity;
import android.content.DialogInterface;

import com.caltevan.common.CurrentSession;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class J17WechatRegistrationStepOneTest extends JobTest {

    @Test
    public void aRegisteredPhoneBindsTheWechatAccountAndSignsIn() {
        Activity stepOne = weChatSignIn("wx-code-1");
        type(stepOne, R.id.et_user_name, ALICE);
        click(stepOne, R.id.bt_get_captcha);
        waitFor(() -> server.getStore().lastCode("register", ALICE) != null);
        type(stepOne, R.id.et_captcha, server.getStore().lastCode("register", ALICE));
        click(stepOne, R.id.bt_register);

        // The bind confirmation appears only after the server answers, so the test polls for its
        // message.
        waitFor(() -> dialogTexts().contains(stepOne.getString(R.string.str_wechat_binded_message)));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        assertEquals(NewMainActivity.class, next(stepOne).getClass());
        assertEquals(1, CurrentSession.getCurrentRestUserId());
        assertEquals("wx-code-1", server.getStore().userById(1).get("wechat_code").getAsString());

        // The bound WeChat account now signs Alice straight in.
        CurrentSession.setCurrentRestUserId(0);
        assertEquals(NewMainActivity.class, weChatSignIn("wx-code-1").getClass());
        assertEquals(1, CurrentSession.getCurrentRestUserId());
    }
}

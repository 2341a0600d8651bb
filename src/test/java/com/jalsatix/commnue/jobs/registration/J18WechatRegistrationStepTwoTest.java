package com.jalsatix.commnue.jobs.registration;

import android.app.Activity;

import com.caltevan.common.CurrentSession;
import com.google.gson.JsonObject;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Reached from J17. The WeChat profile comes from WeChat's own server, which is not here: the stand-in answers
 * with WeChat's error reply and the app goes home without it.
 */
public class J18WechatRegistrationStepTwoTest extends JobTest {

    private static final String NEW_PHONE = "13900000006";

    @Test
    public void aNewPhoneGetsAPasswordAndAnAccountBoundToWechat() {
        Activity stepOne = weChatSignIn("wx-code-2");
        type(stepOne, R.id.et_user_name, NEW_PHONE);
        click(stepOne, R.id.bt_get_captcha);
        waitFor(() -> server.getStore().lastCode("register", NEW_PHONE) != null);
        type(stepOne, R.id.et_captcha, server.getStore().lastCode("register", NEW_PHONE));
        click(stepOne, R.id.bt_register);

        Activity stepTwo = next(stepOne);
        type(stepTwo, R.id.et_password, "abc123");
        type(stepTwo, R.id.et_repeat_password, "abc123");
        click(stepTwo, R.id.bt_register);

        assertEquals(NewMainActivity.class, next(stepTwo).getClass());
        JsonObject user = server.getStore().userByLogin(NEW_PHONE);
        assertEquals("wx-code-2", user.get("wechat_code").getAsString());
        assertEquals(user.get("id").getAsInt(), CurrentSession.getCurrentRestUserId());
    }
}

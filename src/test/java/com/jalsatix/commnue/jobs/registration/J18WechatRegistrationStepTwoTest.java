package com.jalsatix.commnue.jobs.registration;

import android.app.Activity;

import com.caltevan.common.CurrentSession;
import com.caltevan.utils.MemberAvatarController;
import com.google.gson.JsonObject;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;

/**
 * Reached from the first WeChat registration step. The WeChat profile of the code (seed "wechat_profiles") gives the new user a nickname, sex and
 * avatar; for a code WeChat does not know it is an error reply and the app goes home without it.
 */
public class J18WechatRegistrationStepTwoTest extends JobTest {

    private static final String NEW_PHONE = "13900000006";

    /** Registers NEW_PHONE with the WeChat code and password abc123; returns the screen the app goes to. */
    private Activity register(String code) {
        return registerPhone(weChatSignIn(code), NEW_PHONE);
    }

    @Test
    public void aNewPhoneGetsAPasswordAndAnAccountBoundToWechat() {
        assertEquals(NewMainActivity.class, register("wx-code-2").getClass());
        JsonObject user = server.getStore().userByLogin(NEW_PHONE);
        assertEquals("wx-code-2", user.get("wechat_code").getAsString());
        assertEquals(user.get("id").getAsInt(), CurrentSession.getCurrentRestUserId());
    }

    @Test
    public void theWechatProfileGivesTheNewUserItsNicknameSexAndAvatar() throws Exception {
        assertEquals(NewMainActivity.class, register("newcode1").getClass());
        JsonObject user = server.getStore().userByLogin(NEW_PHONE);
        assertEquals("Lin Xiaowei", user.get("name").getAsString());
        assertEquals("female", user.get("gender").getAsString());
        URL avatar = new URL(MemberAvatarController.largeUrl(user.get("id").getAsInt()));
        assertEquals(200, ((HttpURLConnection) avatar.openConnection()).getResponseCode());
    }
}

package com.jalsatix.commnue.jobs.registration;

import android.app.Activity;
import android.content.DialogInterface;

import com.caltevan.common.CurrentSession;
import com.caltevan.utils.BstXMPPPreferences;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.modules.registration.fragments.FragmentWechatRegistrationStepOne;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * WeChat is not installed here (its stand-in says so, J5), so no WeChat login can send a user to this
 * screen: it is opened as J5 would for an unknown WeChat account, with the WeChat code J5 keeps.
 */
public class J17WechatRegistrationStepOneTest extends JobTest {

    @Test
    public void aRegisteredPhoneBindsTheWechatAccountAndSignsIn() {
        BstXMPPPreferences.getInstance(RuntimeEnvironment.getApplication()).setWechatCode("wx-code-1");
        Activity stepOne = open(FragmentWechatRegistrationStepOne.class, null);
        type(stepOne, R.id.et_user_name, ALICE);
        click(stepOne, R.id.bt_get_captcha);
        waitFor(() -> server.getStore().lastCode("register", ALICE) != null);
        type(stepOne, R.id.et_captcha, server.getStore().lastCode("register", ALICE));
        click(stepOne, R.id.bt_register);

        waitFor(() -> dialogTexts().contains(stepOne.getString(R.string.str_wechat_binded_message)));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        assertEquals(NewMainActivity.class, next(stepOne).getClass());
        assertEquals(1, CurrentSession.getCurrentRestUserId());
        assertEquals("wx-code-1", server.getStore().userById(1).get("wechat_code").getAsString());
    }
}

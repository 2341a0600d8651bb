/*
 * Registers a new phone number through step two of standard registration and the name screen after
 * it. On the main screen a popup must show the register bean reward. Its get-more-beans button
 * closes the popup and opens the bean record list, where the credited beans appear. The reward is
 * set in the server's parameters before registering, so the 15 seen later can only come from that
 * setting.
 */
package com.jalsatix.commnue.jobs.cards;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.modules.redBeans.fragment.FragmentBeansRecordList;
import com.jalsatix.commnue.modules.registration.fragments.FragmentRegistrationStepTwoBase;
import com.jalsatix.commnue.modules.registration.fragments.FragmentStandardRegistrationStepTwo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new user registers; the home screen then shows the beans the server gave for registering. */
public class J138BeansRewardPopupTest extends JobTest {

    /**
     * A number absent from the seeded users, so registration creates a fresh account with no
     * beans.
     */
    private static final String NEW_PHONE = "13900000138";

    @Test
    public void theRegisterBeansArePoppedUpOnTheHomeScreen() {
        // 15 differs from the 10 of alice's seeded register record, so finding 15 proves the
        // parameter was read.
        server.getStore().where("parameters", "key", "bean_user_register").get(0).addProperty("value", "15");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A code issued by the store for this number is passed to step two as if step one had
        // verified it.
        String code = server.getStore().newCode("register", NEW_PHONE);
        Activity stepTwo = open(FragmentStandardRegistrationStepTwo.class,
                FragmentRegistrationStepTwoBase.makeArguments(NEW_PHONE, "86", code));
        type(stepTwo, R.id.et_password, "abc123");
        type(stepTwo, R.id.et_repeat_password, "abc123");
        click(stepTwo, R.id.bt_register);
        Activity post = next(stepTwo);
        // The screen after registration asks for a name; its enter button finishes it and starts
        // the main screen.
        type(post, R.id.et_name, "Ann");
        click(post, R.id.bt_enter);

        Activity main = next(post);
        assertEquals(NewMainActivity.class, main.getClass());
        // The popup must carry both the amount and the register reward message.
        List<String> popup = dialogTexts();
        assertTrue(popup.toString(), popup.contains("15"));
        assertTrue(popup.contains(main.getString(R.string.sb_beans_get_register_beans)));

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking inside the dialog must both dismiss it and start the beans screen; both are
        // checked below.
        dialog.findViewById(R.id.btn_get_more_beans).performClick();
        assertFalse(dialog.isShowing());
        Activity beans = next(main);
        assertNotNull(fragment(beans, FragmentBeansRecordList.class));
        // The popup's beans were credited: the balance and the register record.
        waitForText(beans, "register");
        // A balance of 15 equal to the single register record means the new user's only beans are
        // the popup's.
        assertTrue(texts(beans).toString(), texts(beans).contains("15"));
    }
}

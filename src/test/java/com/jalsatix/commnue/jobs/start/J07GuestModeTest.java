/*
 * Enters as a guest from the login screen, opens the feed tab and moves to the second feed page,
 * which needs an account. The login prompt dialog appears, and its positive button leads back to
 * the login screen.
 */
package com.jalsatix.commnue.jobs.start;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.caltevan.common.CurrentSession;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.login.activities.LoginActivity;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class J07GuestModeTest extends JobTest {

    @Test
    public void aGuestBrowsesAndIsAskedToLogInForWhatNeedsAnAccount() {
        Activity login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        click(login, R.id.tv_guest);
        Activity main = next(login);
        assertEquals(NewMainActivity.class, main.getClass());
        // Guest mode is checked against the main activity's context, right after it opens.
        assertTrue(CurrentSession.isGuestUser(main));

        click(main, R.id.tv_tab_feed);
        // The feeds of the user's own buildings and companies (the tabs after the first) need an account.
        ((ViewPager) main.findViewById(R.id.vp_feeds)).setCurrentItem(1);
        // Moving the pager alone raises the prompt, without any tap on the page.
        assertTrue(dialogTexts().contains(main.getString(R.string.str_need_login_without_name)));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        assertEquals(LoginActivity.class, next(main).getClass());
    }
}

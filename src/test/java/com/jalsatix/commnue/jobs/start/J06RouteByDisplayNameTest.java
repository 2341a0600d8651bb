/*
 * Logs in user 2, whose account has no display name. It checks that the login screen finishes and
 * opens a detail screen hosting the post-registration fragment, not the main screen.
 */
package com.jalsatix.commnue.jobs.start;

import android.app.Activity;
import android.content.Intent;

import com.caltevan.common.CurrentSession;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.login.activities.LoginActivity;
import com.jalsatix.commnue.modules.registration.activities.PostRegistrationFragment;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class J06RouteByDisplayNameTest extends JobTest {

    @Test
    public void aUserWithoutADisplayNameIsAskedForOneFirst() {
        Activity login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.et_user_name, BOB);
        type(login, R.id.et_password, "secret2");
        click(login, R.id.bt_login);

        Activity next = next(login);
        assertEquals(DetailActivityNoCollapsing.class, next.getClass());
        // The detail screen names the fragment it hosts by class, under the detail_fragment_class
        // extra.
        assertEquals(PostRegistrationFragment.class.getName(), next.getIntent().getStringExtra("detail_fragment_class"));
        // The session already holds id 2 even though the display name is still missing.
        assertEquals(2, CurrentSession.getCurrentRestUserId());
        assertTrue(login.isFinishing());
    }
}

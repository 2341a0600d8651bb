/*
 * Signs in user 1, opens settings and taps logout. It then checks three things: the login screen
 * starts as a new cleared task, the session has no user, and the server no longer accepts the old
 * authorization.
 */
package com.jalsatix.commnue.jobs.start;

import android.app.Activity;
import android.content.Intent;

import com.caltevan.akario.controller.AuthController;
import com.caltevan.common.CurrentSession;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.login.activities.LoginActivity;
import com.jalsatix.commnue.modules.settings.fragments.FragmentSettings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class J08LogoutTest extends JobTest {

    @Test
    public void logoutForgetsTheUserAndStartsAtTheLoginScreen() {
        signIn(ALICE, "secret1");
        // The authorization is read before logout, because afterwards it is the value the server
        // must have forgotten.
        String auth = AuthController.getBasicAuth(RuntimeEnvironment.getApplication());
        Activity settings = open(FragmentSettings.class, null);

        click(settings, R.id.sv_logout);

        Activity login = next(settings);
        assertEquals(LoginActivity.class, login.getClass());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with the three flags checks that all of them are set while ignoring any other
        // flags.
        assertEquals(flags, login.getIntent().getFlags() & flags);
        assertNull(CurrentSession.getCurrentUser());
        // The server side of logout can finish after the screen change, so the store is polled
        // until the old authorization maps to no user.
        waitFor(() -> server.getStore().userForAuthorization(auth) == null);
    }
}

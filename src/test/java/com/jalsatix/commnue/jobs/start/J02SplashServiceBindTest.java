/*
 * Launches the splash screen with the first run already done and checks where it sends the user.
 * With no stored login, it opens the login screen with CLEAR_TOP and finishes. With a stored login
 * but an empty session, it opens the main screen, which then opens a web-view detail page for the
 * notification bundle passed in the launch intent.
 */
package com.jalsatix.commnue.jobs.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.caltevan.common.CurrentSession;
import com.caltevan.utils.SandboxPreferences;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.loading.activities.LoadingActivity;
import com.jalsatix.commnue.modules.login.activities.LoginActivity;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class J02SplashServiceBindTest extends JobTest {

    @Before
    public void notTheFirstRun() {
        // Without this, the splash would open the tutorial, as the first-run test shows.
        SandboxPreferences.getInstance(RuntimeEnvironment.getApplication(), null).setIsFirstRun(false);
    }

    @Test
    public void withoutAStoredLoginTheSplashMovesOnToTheLoginScreen() {
        Activity splash = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));

        Activity next = next(splash);
        assertEquals(LoginActivity.class, next.getClass());
        assertTrue((next.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aStoredLoginOpensTheMainScreenWithThePushItCameFrom() {
        signIn(ALICE, "secret1");
        // The app starts again: the login is stored, nothing is in memory.
        CurrentSession.setCurrentUser(null);
        CurrentSession.setCurrentRestUserId(0);
        CurrentSession.setCurrentUserUsername(null);
        // The push bundle goes under BUNDLE_NOTIFICATION, and its notification_url is the page the
        // main screen opens next.
        Bundle push = new Bundle();
        push.putString("notification_url", server.getBaseUrl() + "/mobile/event");
        Intent launcher = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class)
                .putExtra(LoadingActivity.BUNDLE_NOTIFICATION, push);

        Activity splash = Host.launch(launcher);
        Activity main = next(splash);
        assertEquals(NewMainActivity.class, main.getClass());
        assertTrue(splash.isFinishing());

        // The page is started by the main screen, not the splash, so it is taken from main.
        Activity page = next(main);
        assertEquals(DetailActivityNoCollapsing.class, page.getClass());
        assertEquals(FragmentWebView.class.getName(), page.getIntent().getStringExtra("detail_fragment_class"));
    }
}

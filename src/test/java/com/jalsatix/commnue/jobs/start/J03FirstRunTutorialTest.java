/*
 * Covers the first start. The splash opens the tutorial, whose last page holds the login form and
 * the register entry. Finishing either one marks the first run done, so a later splash goes
 * straight to the main screen. Each test sets the first-run flag on a new SandboxPreferences
 * before it launches the splash.
 */
package com.jalsatix.commnue.jobs.start;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.utils.SandboxPreferences;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.loading.activities.LoadingActivity;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.modules.tutorial.activities.TutorialActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class J03FirstRunTutorialTest extends JobTest {

    /** Each test has a new application: forget the preferences that the last test's one kept. */
    @Before
    public void forgetPreferences() throws Exception {
        // The static map holds preferences bound to an earlier application. Clearing it before
        // each test stops an old first-run value from leaking in.
        java.lang.reflect.Field instances = SandboxPreferences.class.getDeclaredField("instances");
        instances.setAccessible(true);
        ((java.util.Map<?, ?>) instances.get(null)).clear();
    }

    @Test
    public void aFirstRunShowsTheTutorialWhoseLastPageIsTheLoginForm() {
        // This same object is read again after login, which checks that the login cleared the
        // stored first-run flag.
        SandboxPreferences preferences = new SandboxPreferences(RuntimeEnvironment.getApplication());
        preferences.setIsFirstRun(true);

        Activity splash = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));
        Activity tutorial = next(splash);
        assertEquals(TutorialActivity.class, tutorial.getClass());
        ViewGroup dots = (ViewGroup) tutorial.findViewById(R.id.ll_bottom_reference);
        // There are four dots, one per tutorial page, so page index 3 below is the last page.
        assertEquals(4, dots.getChildCount());
        assertEquals(View.VISIBLE, dots.getVisibility());

        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.vp_welcome);
        // Jumping to the last page and then settling lets the page change hide the dots before
        // their visibility is read.
        pager.setCurrentItem(3);
        Host.settle(300);
        assertEquals(View.GONE, dots.getVisibility());

        type(tutorial, R.id.et_user_name, ALICE);
        type(tutorial, R.id.et_password, "secret1");
        click(tutorial, R.id.bt_login);
        assertEquals(NewMainActivity.class, next(tutorial).getClass());
        // The login from the tutorial is what clears the flag, so the splash launched below skips
        // the tutorial.
        assertFalse(preferences.isFirstRun());
        assertTrue(tutorial.isFinishing());
        // Started again while alice is signed in: no tutorial.
        Activity again = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));
        assertEquals(NewMainActivity.class, next(again).getClass());
    }

    @Test
    public void afterARegistrationFromTheTutorialTheNextStartOpensHome() {
        new SandboxPreferences(RuntimeEnvironment.getApplication()).setIsFirstRun(true);
        Activity tutorial = next(Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class)));
        ((ViewPager) tutorial.findViewById(R.id.vp_welcome)).setCurrentItem(3);
        Host.settle(300);
        click(tutorial, R.id.tv_register);
        // Registers with an unused phone number. The screen it returns is the one that asks for a
        // name.
        Activity post = registerPhone(next(tutorial), "13900000008");
        type(post, R.id.et_name, "Ann");
        click(post, R.id.bt_enter);
        assertEquals(NewMainActivity.class, next(post).getClass());

        // Registration alone, without the login form, is also enough to end the first run.
        Activity again = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));
        assertEquals(NewMainActivity.class, next(again).getClass());
    }
}

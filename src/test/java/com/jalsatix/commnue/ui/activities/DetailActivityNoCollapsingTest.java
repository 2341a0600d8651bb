/*
 * Tests DetailActivityNoCollapsing as a fragment host. Opened through makeIntent with
 * SimpleScreen's class name, it shows that fragment with the given arguments and records it as
 * currentFragment. A pushed screen is popped by back before a further back finishes the activity.
 * openWithFragment from the application context starts the activity in a new task.
 */
package com.jalsatix.commnue.ui.activities;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.network.SandboxXMPPService;
import com.jalsatix.commnue.ui.fragments.SimpleScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityNoCollapsingTest {

    /**
     * The hosts bind the chat service; these tests are about the screens, so it does not answer.
     */
    @Before
    public void chatServiceDoesNotAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        // bindService for this component then returns false, so the activity sets up without a
        // chat connection.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, SandboxXMPPService.class));
    }

    private DetailActivityNoCollapsing open(Bundle args) {
        Intent intent = DetailActivityNoCollapsing.makeIntent(RuntimeEnvironment.getApplication(),
                SimpleScreen.class.getName(), args, true);
        // setup() drives create, start, postCreate, resume and visible, so the fragment is
        // attached when this returns.
        return Robolectric.buildActivity(DetailActivityNoCollapsing.class, intent).setup().get();
    }

    @Test
    public void showsTheNamedFragmentWithItsArgumentsAsCurrentFragment() {
        Bundle args = new Bundle();
        args.putString("building", "42");
        DetailActivityNoCollapsing activity = open(args);

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fl_detail_container);
        assertTrue(shown instanceof SimpleScreen);
        assertEquals("42", shown.getArguments().getString("building"));
        assertSame(shown, activity.currentFragment);
        assertNotNull(activity.getSupportActionBar());
    }

    @Test
    public void backFromAPushedScreenReturnsToTheFirstOne() {
        DetailActivityNoCollapsing activity = open(null);
        Fragment first = activity.currentFragment;
        activity.navigateToFragment(new SimpleScreen());
        // Forces the push to complete before back is pressed, so back acts on a back stack that
        // holds it.
        activity.getSupportFragmentManager().executePendingTransactions();

        // currentFragment must follow the pop, not keep pointing at the pushed screen.
        activity.onBackPressed();

        assertSame(first, activity.currentFragment);
        assertSame(first, activity.getSupportFragmentManager().findFragmentById(R.id.fl_detail_container));
        assertTrue(!activity.isFinishing());
        // With nothing left on the back stack, a second back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openingFromANonActivityContextStartsANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        // An Application is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK to start
        // an activity from it; the flag bit is checked below.
        DetailActivityNoCollapsing.openWithFragment(app, SimpleScreen.class.getName(), null, true);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailActivityNoCollapsing.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}

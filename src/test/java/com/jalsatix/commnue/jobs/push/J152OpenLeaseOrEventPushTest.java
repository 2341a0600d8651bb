/*
 * Opens lease and event pushes in two app states. While the main screen is running, a lease push
 * starts its page directly as a FragmentWebView. When SandboxApp.isStart is false, an event push
 * starts LoadingActivity, which leads to NewMainActivity, which then starts the event page. A
 * lease push without a URL starts nothing. Each lease test checks that the my_lease counter still
 * equals its value from before the push.
 */
package com.jalsatix.commnue.jobs.push;

import android.app.Activity;
import android.content.Intent;

import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.modules.loading.activities.LoadingActivity;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class J152OpenLeaseOrEventPushTest extends PushJobTest {

    private static final String LEASE = "{\"type\":\"lease\",\"url\":\"http://127.0.0.1/lease/3\"}";

    @Test
    public void inTheRunningAppTheLeasePageOpens() throws Exception {
        signIn(ALICE, "secret1");
        // Launching the main screen first puts the app in its running state for this case.
        Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
        int before = count("my_lease");

        open(push(LEASE));

        Intent page = Host.nextStarted(null);
        assertEquals(FragmentWebView.class.getName(), page.getStringExtra("detail_fragment_class"));
        // The pushed URL must be passed through unchanged in the page arguments.
        assertTrue(String.valueOf(page.getBundleExtra("detail_fragment_args")).contains("http://127.0.0.1/lease/3"));
        assertEquals(before, count("my_lease"));
    }

    @Test
    public void beforeTheAppHasStartedTheLauncherOpensTheEventPage() throws Exception {
        // The flag is cleared before the push is opened, so handling the push takes the
        // not-started route.
        SandboxApp.isStart = false;
        signIn(ALICE, "secret1");
        notFirstRun();

        open(push("{\"type\":\"event\",\"url\":\"http://127.0.0.1/event/5\"}"));

        Intent launcher = Host.nextStarted(null);
        assertEquals(LoadingActivity.class.getName(), launcher.getComponent().getClassName());
        // The activity after the loading screen must be the main screen, and that screen in turn
        // starts the page the push carried.
        Activity main = next(Host.launch(launcher));
        assertEquals(NewMainActivity.class, main.getClass());
        Intent page = Host.nextStarted(main);
        assertTrue(String.valueOf(page.getBundleExtra("detail_fragment_args")).contains("http://127.0.0.1/event/5"));
    }

    @Test
    public void aLeasePushWithoutAPageOpensNothing() throws Exception {
        signIn(ALICE, "secret1");
        int before = count("my_lease");

        open(push("{\"type\":\"lease\"}"));

        // Null from nextStarted means that opening the push started no activity.
        assertNull(Host.nextStarted(null));
        assertEquals(before, count("my_lease"));
    }
}

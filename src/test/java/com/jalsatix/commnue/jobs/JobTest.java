package com.jalsatix.commnue.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.caltevan.akario.model.InstanceModel;
import com.caltevan.common.CurrentSession;
import com.jalsatix.commnue.network.LoginController;
import com.jalsatix.commnue.network.serverRequests.LoginRequest;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import sandbox.host.Host;
import sandbox.server.SandboxServer;
import sandbox.xmpp.XmppServer;

import static org.junit.Assert.assertTrue;

/**
 * Base of the job tests: each runs the app under Robolectric against a fresh stubs/server, as the start
 * command does, and drives the app's own screens and requests. Seeded users (seed.json): alice
 * (13800000001 / secret1, has a display name), bob (13800000002 / secret2, has none).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    protected static final String ALICE = "13800000001";
    protected static final String BOB = "13800000002";

    protected SandboxServer server;

    @Before
    public void startHost() throws Exception {
        XmppServer.reset();
        CurrentSession.setCurrentUser(null);
        CurrentSession.setCurrentRestUserId(0);
        server = Host.startServer();
        Host.bindChatService();
    }

    @After
    public void stopHost() {
        server.stop();
        InstanceModel.init(null);
    }

    /** Signs a seeded user in through the app's own login request and LoginController, as the login form does. */
    protected void signIn(String phone, String password) {
        final boolean[] done = {false};
        LoginRequest.login(RuntimeEnvironment.getApplication(), new LoginRequest.LoginInterface() {
            @Override
            public void onSuccess(JSONObject json) {
                done[0] = LoginController.saveStandardLogin(RuntimeEnvironment.getApplication(), json, phone, "86");
            }

            @Override
            public void onError(int errorType, VolleyError error) {
                throw new AssertionError("login refused: " + errorType);
            }
        }, phone, password, "86");
        waitFor(() -> done[0]);
    }

    /** Opens a screen by fragment class as the app does (DetailActivityNoCollapsing.openWithFragment). */
    protected Activity open(Class<?> fragment, Bundle args) {
        Intent intent = DetailActivityNoCollapsing.makeIntent(RuntimeEnvironment.getApplication(), fragment.getName(),
                args, true);
        Activity activity = Host.launch(intent);
        Host.settle(300);
        return activity;
    }

    /** Runs the main looper until the condition holds (5 s at most) and fails if it never does. */
    protected void waitFor(Host.Condition condition) {
        assertTrue("timed out", Host.idleUntil(condition, 5000));
    }

    /** Waits until the activity shows the text. */
    protected void waitForText(final Activity activity, final String text) {
        waitFor(() -> texts(activity).toString().contains(text));
    }

    protected List<String> texts(Activity activity) {
        return Host.visibleTexts(activity);
    }

    /** The next activity the app starts (waits for it), launched. */
    protected Activity next(Activity from) {
        final Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = Host.nextStarted(from)) != null);
        return Host.launch(intent[0]);
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + id, view != null);
        view.performClick();
        Host.settle(200);
    }
}

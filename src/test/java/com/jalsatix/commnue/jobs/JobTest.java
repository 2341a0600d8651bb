package com.jalsatix.commnue.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.caltevan.akario.model.InstanceModel;
import com.caltevan.common.CurrentSession;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.loading.activities.LoadingActivity;
import com.jalsatix.commnue.modules.login.activities.LoginActivity;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.network.LoginController;
import com.jalsatix.commnue.network.OssUploadController;
import com.jalsatix.commnue.network.serverRequests.LoginRequest;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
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
        // What the launcher asks the server for at every start.
        LoadingActivity.loadFileServer(RuntimeEnvironment.getApplication());
        waitFor(() -> !OssUploadController.BUCKET_NAME.isEmpty());
    }

    @After
    public void stopHost() {
        server.stop();
        InstanceModel.init(null);
        System.clearProperty("sandbox.wechat.code");
    }

    /**
     * The login form's WeChat button with WeChat installed and answering with the code: WeChat's answer opens
     * WXEntryActivity, which signs in with it. Returns the screen the app goes to then.
     */
    protected Activity weChatSignIn(String code) {
        System.setProperty("sandbox.wechat.code", code);
        Activity login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        click(login, R.id.bt_wechat);
        assertTrue(next(login) instanceof WXEntryActivity);
        return next(login);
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

    /**
     * What another seeded user does on his own phone: calls the REST stand-in as that user (method, path
     * such as "/client/feeds/2/comments", JSON body or null) and returns the reply's status code.
     */
    protected int callAs(String phone, String method, String path, String json) throws java.io.IOException {
        com.google.gson.JsonObject session = server.getStore().openSession(server.getStore().userByPhone(null, phone));
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(server.getBaseUrl() + path)
                .openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString(
                (session.get("token").getAsString() + ":" + session.get("client_id").getAsString()).getBytes("UTF-8")));
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.getOutputStream().write(json.getBytes("UTF-8"));
        }
        int status = connection.getResponseCode();
        connection.disconnect();
        return status;
    }

    /**
     * Registration steps one and two from step one's screen: the phone, the code the server sent to it, password
     * abc123. Returns the screen the app goes to then.
     */
    protected Activity registerPhone(Activity stepOne, String phone) {
        type(stepOne, R.id.et_user_name, phone);
        click(stepOne, R.id.bt_get_captcha);
        waitFor(() -> server.getStore().lastCode("register", phone) != null);
        type(stepOne, R.id.et_captcha, server.getStore().lastCode("register", phone));
        click(stepOne, R.id.bt_register);
        Activity stepTwo = next(stepOne);
        type(stepTwo, R.id.et_password, "abc123");
        type(stepTwo, R.id.et_repeat_password, "abc123");
        click(stepTwo, R.id.bt_register);
        return next(stepTwo);
    }

    /** The screen that the row or icon with that name of the main screen's "my center" menu opens. */
    protected Activity fromMyCenter(String item) {
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
        click(main, R.id.tv_tab_my_center);
        waitForText(main, item);
        clickText(main, item);
        Activity screen = next(main);
        Host.settle(300);
        return screen;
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
        assertTrue("timed out", Host.idleUntil(condition, 15000));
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

    /** The activity's fragment of that type (the screen it shows), or null. */
    protected <T> T fragment(Activity activity, Class<T> type) {
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments != null ? fragments : new ArrayList<Fragment>()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Types the text into the activity's EditText with that id. */
    protected void type(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        assertTrue("no EditText " + id, view instanceof EditText);
        ((EditText) view).setText(text);
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE...) of the dialog shown last, once it is up. */
    protected void pressDialogButton(int which) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        Host.settle(200);
    }

    /** The texts on the dialog shown last, once one is up. */
    protected List<String> dialogTexts() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return Host.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Hands the result of an activity that the app started for a result, and that has finished, back to the
     * activity that started it, as Android does.
     */
    protected void returnResult(Activity from, Activity finished) {
        waitFor(finished::isFinishing);
        org.robolectric.shadows.ShadowActivity result = org.robolectric.Shadows.shadowOf(finished);
        org.robolectric.Shadows.shadowOf(from).receiveResult(finished.getIntent(), result.getResultCode(),
                result.getResultIntent());
        Host.settle(200);
    }

    /** Clicks the visible text, or the nearest clickable view holding it (a list row, a button). */
    protected void clickText(Activity activity, String text) {
        View view = viewWithText(activity.getWindow().getDecorView(), text);
        assertTrue("no visible text " + text, view != null);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.settle(200);
    }

    /** Comes back to an activity once the one the app opened over it has finished: Android pauses and resumes it. */
    protected void backTo(Activity activity) {
        android.app.Instrumentation instrumentation = new android.app.Instrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        Host.settle(200);
    }

    /** Clicks the child at position of the list with that id in the popup window shown last (a filter popup). */
    protected void clickPopupItem(int listId, int position) {
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow();
        assertTrue("no popup shown", popup != null && popup.isShowing());
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 720, content.getMeasuredHeight());
        ((android.view.ViewGroup) content.findViewById(listId)).getChildAt(position).performClick();
        Host.settle(200);
    }

    private static View viewWithText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) view).getText()))) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

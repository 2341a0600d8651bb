/*
 * Opens a service push in two app states and checks the service chat that results. With the main
 * screen running, the push starts ChatActivityNoCollapsing aimed at
 * ChatConstant.SERVICE_TARGET_ID, and the chat shows the push title. With SandboxApp.isStart
 * false, the started intent leads to NewMainActivity, which then opens the same chat.
 */
package com.jalsatix.commnue.jobs.push;

import android.app.Activity;
import android.content.Intent;

import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.modules.chat.ChatConstant;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.ui.activities.ChatActivityNoCollapsing;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;

public class J154OpenServicePushTest extends PushJobTest {

    /**
     * The payload holds only a type and a title, so the chat target is the fixed service id and
     * not a value from the push.
     */
    private static final String NEWS = "{\"type\":\"service\",\"title\":\"Open day on Friday\"}";

    @Test
    public void inTheRunningAppTheServiceChatOpens() throws Exception {
        signIn(ALICE, "secret1");
        Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));

        open(push(NEWS));

        Intent chat = Host.nextStarted(null);
        assertEquals(ChatActivityNoCollapsing.class.getName(), chat.getComponent().getClassName());
        assertEquals(ChatConstant.SERVICE_TARGET_ID, chat.getBundleExtra("detail_fragment_args").getString("targetId"));
        waitForText(Host.launch(chat), "Open day on Friday");
    }

    @Test
    public void beforeTheAppHasStartedItStartsOnTheServiceChat() throws Exception {
        // The flag is cleared before the push is opened, so the not-started route is taken.
        SandboxApp.isStart = false;
        signIn(ALICE, "secret1");
        notFirstRun();

        open(push(NEWS));

        // The first started intent is launched, and its next activity must be the main screen.
        Activity main = next(Host.launch(Host.nextStarted(null)));
        assertEquals(NewMainActivity.class, main.getClass());
        Activity chat = next(main);
        assertEquals(ChatActivityNoCollapsing.class, chat.getClass());
        // The chat reached through the main screen must carry the same service target as in the
        // running-app case.
        assertEquals(ChatConstant.SERVICE_TARGET_ID, chat.getIntent().getBundleExtra("detail_fragment_args").getString("targetId"));
    }
}

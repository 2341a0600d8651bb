/*
 * Checks that tapping the IM notification of a chat message opens a chat with its sender. Alice
 * and the service account sign in at the IM in turn so the service account can send Alice a
 * message. Alice then signs back in, and a NotificationClickEvent for that message is posted on
 * the IM's event bus.
 */
package com.jalsatix.commnue.jobs.push;

import android.content.Intent;

import com.jalsatix.commnue.ui.activities.ChatActivityNoCollapsing;

import org.junit.Test;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.eventbus.EventBus;
import sandbox.host.Host;

import static org.junit.Assert.assertEquals;

public class J157ImNotificationClickTest extends PushJobTest {

    /**
     * Signs in to the app, then polls until the IM client reports the expected user name, since
     * the IM login can lag the app's.
     */
    private void signInAtIm(String phone, String password, String imUser) {
        signIn(phone, password);
        waitFor(() -> {
            UserInfo me = JMessageClient.getMyInfo();
            return me != null && imUser.equals(me.getUserName());
        });
    }

    @Test
    public void tappingTheNotificationOfAChatMessageOpensThatChat() {
        signInAtIm(ALICE, "secret1", "alice");
        signInAtIm("10000", "service", "service");
        JMessageClient.sendMessage(Conversation.createSingleConversation("alice").createSendTextMessage("Hi Alice"));
        // Alice must be the IM user again before the click event, so the service conversation seen
        // here is hers.
        signInAtIm(ALICE, "secret1", "alice");

        // the IM's notification of that message is tapped
        EventBus.getDefault().post(new NotificationClickEvent(
                JMessageClient.getSingleConversation("service").getLatestMessage()));

        Intent chat = Host.nextStarted(null);
        assertEquals(ChatActivityNoCollapsing.class.getName(), chat.getComponent().getClassName());
        // The chat's target is the sender's IM user name, passed in the fragment arguments bundle.
        assertEquals("service", chat.getBundleExtra("detail_fragment_args").getString("targetId"));
    }
}

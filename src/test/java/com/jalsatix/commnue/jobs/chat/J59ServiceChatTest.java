/*
 * Has the service account send alice a welcome, then checks the service counter on her messages
 * tab. The service entry must open a non-collapsing chat activity showing that message. A reply
 * typed there is then read back from the service account's side of the IM.
 */
package com.jalsatix.commnue.jobs.chat;

import android.app.Activity;
import android.widget.TextView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.chat.ChatConstant;
import com.jalsatix.commnue.ui.activities.ChatActivityNoCollapsing;

import org.junit.Test;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import sandbox.host.Host;

import static org.junit.Assert.assertEquals;

public class J59ServiceChatTest extends ChatJobTest {

    /** The platform's service desk signed in to the service account ("commnue") at the IM. */
    private void signInAsServiceAccount() {
        // Switches the IM's current user to the service account, so the steps that follow act as
        // that account until alice signs in again.
        JMessageClient.login(ChatConstant.SERVICE_TARGET_ID, "commnue", null);
        Host.settle(100);
    }

    @Test
    public void theServiceButtonOpensTheChatWithTheServiceAccount() {
        signInWithIm(ALICE, "secret1", "alice");
        signInAsServiceAccount();
        JMessageClient.sendMessage(Conversation.createSingleConversation("alice").createSendTextMessage("Welcome"));
        // alice signs in again so the welcome counts as unread for her.
        signInWithIm(ALICE, "secret1", "alice");
        Activity main = openMessages();
        // The counter reads 1 for the single unread welcome.
        waitFor(() -> "1".contentEquals(((TextView) main.findViewById(R.id.tv_service_counter)).getText()));

        click(main, R.id.view_service);
        Activity chat = next(main);

        assertEquals(ChatActivityNoCollapsing.class, chat.getClass());
        waitForText(chat, "Service");
        waitForText(chat, "Welcome");
        type(chat, "Where is the printer?");
        // Signing in as the service account lets the test read the conversation from the receiving
        // side.
        signInAsServiceAccount();
        Conversation withAlice = JMessageClient.getSingleConversation("alice");
        assertEquals("Where is the printer?", ((TextContent) withAlice.getLatestMessage().getContent()).getText());
    }
}

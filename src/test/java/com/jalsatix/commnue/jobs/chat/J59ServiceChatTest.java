package com.jalsatix.commnue.jobs.chat;

import android.app.Activity;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.ui.activities.ChatActivityNoCollapsing;

import org.junit.Test;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;

import static org.junit.Assert.assertEquals;

public class J59ServiceChatTest extends ChatJobTest {

    @Test
    public void theServiceButtonOpensTheChatWithTheServiceAccount() {
        signInWithIm(SERVICE_PHONE, SERVICE_PASSWORD, "service");
        signInWithIm(ALICE, "secret1", "alice");
        Activity main = openMessages();

        click(main, R.id.view_service);
        Activity chat = next(main);

        assertEquals(ChatActivityNoCollapsing.class, chat.getClass());
        waitForText(chat, "Service");
        type(chat, "Where is the printer?");
        signInWithIm(SERVICE_PHONE, SERVICE_PASSWORD, "service");
        Conversation withAlice = JMessageClient.getSingleConversation("alice");
        assertEquals("Where is the printer?", ((TextContent) withAlice.getLatestMessage().getContent()).getText());
    }
}

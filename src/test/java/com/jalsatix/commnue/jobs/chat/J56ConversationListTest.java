package com.jalsatix.commnue.jobs.chat;

import android.app.Activity;
import android.widget.TextView;

import com.jalsatix.commnue.R;

import org.junit.Test;

import java.util.Collections;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

public class J56ConversationListTest extends ChatJobTest {

    @Test
    public void listsTheConversationsWithTheirLastMessageAndCountsBuddyRequests() {
        serviceSendsAlice("Welcome to the third floor");
        signInWithIm(ALICE, "secret1", "alice");

        Activity main = openMessages();

        waitForText(main, "Welcome to the third floor");
        waitForText(main, "Customer service");  // the sender's IM nickname: its display name
        // bob's buddy request to alice is still pending
        waitFor(() -> "1".contentEquals(((TextView) main.findViewById(R.id.tv_friend_counter)).getText()));
    }

    @Test
    public void aMessageArrivingWhileTheListIsShownAppearsInIt() {
        signInWithIm(BOB, "secret2", "bob.wang");
        signInWithIm(ALICE, "secret1", "alice");
        Conversation.createGroupConversation(1);
        Activity main = openMessages();

        // alice adds bob to her group 1: the IM tells the group with an event message
        JMessageClient.addGroupMembers(1, Collections.singletonList("bob.wang"), null);

        waitForText(main, "群成员加群事件");
    }
}

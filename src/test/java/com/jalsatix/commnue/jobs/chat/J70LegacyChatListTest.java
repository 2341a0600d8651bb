/*
 * Checks the chat list fed over XMPP. After ALICE signs in and views the service user's profile, a
 * chat stanza from "service/desk" is delivered. Once the session holds a single-chat model for
 * "service", the list shows both the message and the sender's name.
 */
package com.jalsatix.commnue.jobs.chat;

import android.app.Activity;

import com.caltevan.common.CurrentSession;
import com.jalsatix.commnue.controllers.MemberController;
import com.jalsatix.commnue.modules.chat.fragments.FragmentChatList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sandbox.host.Host;
import sandbox.xmpp.XmppServer;

public class J70LegacyChatListTest extends ChatJobTest {

    @Test
    public void aChatMessageOfTheChatServiceIsListedWithItsSender() {
        signIn(ALICE, "secret1");
        // alice looks at the service user's profile, which the app keeps
        MemberController.openMemberId(RuntimeEnvironment.getApplication(), 3, null);
        // nextStarted(null) takes the intent started from the application context, because no
        // activity exists yet.
        Activity seen = Host.launch(Host.nextStarted(null));
        waitForText(seen, "Customer service");
        // Delivery is attempted only once the XMPP server sees alice online.
        waitFor(() -> XmppServer.isOnline("alice"));

        XmppServer.deliver("alice", "service/desk", "chat", "See you at the open day");
        // The list is opened only after the session holds the model, so it shows the message on
        // first load.
        waitFor(() -> CurrentSession.getSingeChatModelByBareJIDString("service") != null);

        Activity list = open(FragmentChatList.class, FragmentChatList.makeArguments(false));
        waitFor(() -> texts(list).contains("See you at the open day"));
        waitForText(list, "Customer service");
    }
}

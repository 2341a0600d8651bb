/*
 * Checks that when someone accepts the signed-in user's buddy request, the app stores a chat with
 * that person whose last message is the greeting. Bob signs in and opens the contact list before
 * alice accepts through the REST call, and the test then polls the session until the chat model
 * appears.
 */
package com.jalsatix.commnue.jobs.contacts;

import com.caltevan.akario.db.controller.MessageDBController;
import com.caltevan.common.CurrentSession;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.buddies.fragments.FragmentContactList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sandbox.xmpp.XmppServer;
import tigase.jaxmpp.core.client.JID;

import static org.junit.Assert.assertEquals;

public class J76AutoMessageAfterAcceptTest extends JobTest {

    @Test
    public void whenMyRequestIsAcceptedTheGreetingAndAChatAreStored() throws Exception {
        signIn(BOB, "secret2");
        open(FragmentContactList.class, null);
        // Alice's acceptance is sent only after bob's XMPP session is online on the sandbox
        // server, so there is a connection open to receive the outcome.
        waitFor(() -> XmppServer.isOnline("bob.wang"));

        // alice, on her phone, accepts bob's request.
        callAs(ALICE, "PATCH", "/client/buddies/requests/1",
                "[{\"op\":\"add\",\"path\":\"/status\",\"value\":\"accepted\"}]");

        // The chat model is created asynchronously, so the test polls for it before reading the
        // last stored message instead of racing its arrival.
        waitFor(() -> CurrentSession.getSingeChatModelByBareJIDString("alice") != null);
        assertEquals("We are now friends", MessageDBController.getLastMessageByRemoteuser(
                RuntimeEnvironment.getApplication(), JID.jidInstance("alice")).getContentData().getMessage());
    }
}

/*
 * Drives XMPPService through its Messenger the way a bound client would. setUp builds the service
 * under Robolectric, wraps the binder from onBind, and sends the bind message with replyTo set.
 * After that, the what code of every message the service sends back is added to replies.
 * XmppServer and CurrentSession are static and outlive a test, so setUp and tearDown reset them.
 * send idles the main looper after each message, so the service has handled it and replied before
 * any assertion runs.
 */
package com.caltevan.akario;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.caltevan.akario.controller.AuthController;
import com.caltevan.akario.db.controller.MessageDBController;
import com.caltevan.common.CurrentSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import sandbox.xmpp.XmppServer;
import tigase.jaxmpp.core.client.JID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The replies of the chat service to what BaseActivity sends it, and what it makes of the
 * server's pushes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XMPPServiceTest {

    /**
     * Empty subclass that the tests build in place of XMPPService itself; it adds no behaviour.
     */
    public static class TestService extends XMPPService {
    }

    /**
     * Only the what codes are kept, in arrival order. The first test expects exactly one entry
     * after bind plus check-load, so the bind message must add no reply.
     */
    private final List<Integer> replies = new ArrayList<>();
    private final Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            replies.add(msg.what);
        }
    });
    private Messenger service;

    @Before
    public void setUp() {
        XmppServer.reset();
        CurrentSession.setCurrentUser(null);
        CurrentSession.setCurrentClient(null);
        XMPPService running = Robolectric.buildService(TestService.class).create().get();
        service = new Messenger(running.onBind(new Intent()));
        // Sent with replyTo pointing at client, like every message here, before any test body
        // runs.
        send(XMPPService.getBindServiceMessage());
    }

    @After
    public void tearDown() {
        XmppServer.reset();
        CurrentSession.setCurrentUser(null);
    }

    private void send(Message message) {
        message.replyTo = client;
        try {
            service.send(message);
        } catch (RemoteException e) {
            // A RemoteException fails the test at once instead of being declared by every caller.
            throw new AssertionError(e);
        }
        // Messenger.send only queues the message, so idling the main looper runs the service's
        // handler and any replies before send returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void storeLogin() throws Exception {
        // Stores a login with REST id 42 and JID 42@sandbox; the check-load tests expect these
        // values to come back in CurrentSession.
        AuthController.saveLogin(RuntimeEnvironment.getApplication(), new JSONObject(
                "{\"token\":\"t1\",\"client_id\":7,\"id\":42,\"jid\":\"42@sandbox\",\"username\":\"alice\"}"));
    }

    @Test
    public void checkLoadWithoutStoredLoginAnswers150() {
        send(XMPPServiceController.getCheckLoadMessage());

        assertEquals(1, replies.size());
        assertEquals(150, (int) replies.get(0));
        // With no stored login, check-load must leave the session empty as well as answer 150.
        assertTrue(CurrentSession.getCurrentUser() == null);
    }

    @Test
    public void checkLoadWithStoredLoginLoadsTheSessionAndStoresPushedChat() throws Exception {
        storeLogin();
        send(XMPPServiceController.getCheckLoadMessage());

        // The first reply to check-load with a stored login is expected to be 101. The session
        // then carries id 42, and the user is online at the server.
        assertEquals(101, (int) replies.get(0));
        assertEquals(42, CurrentSession.getCurrentRestUserId());
        assertEquals("42@sandbox", CurrentSession.getCurrentUserJID().toString());
        assertTrue(XmppServer.isOnline("42@sandbox"));

        // The message comes from a full JID with the resource phone. The idle afterwards lets the
        // service handle the push on the main looper before replies is read.
        XmppServer.deliver("42@sandbox", "7@sandbox/phone", "chat", "hello");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(205, (int) replies.get(1));
        // Unread count, last message and chat model are all looked up by the bare JID, without the
        // resource the sender used.
        JID remote = JID.jidInstance("7@sandbox");
        assertEquals(1, MessageDBController.getUnreadMessageCountByReceiver(RuntimeEnvironment.getApplication(), remote));
        assertEquals("hello", MessageDBController.getLastMessageByRemoteuser(RuntimeEnvironment.getApplication(), remote)
                .getContentData().getMessage());
        assertTrue(CurrentSession.getSingeChatModelByBareJIDString("7@sandbox") != null);
    }

    @Test
    public void loginElsewhereKicksOutAndLogoutForgetsTheLogin() throws Exception {
        storeLogin();
        send(XMPPServiceController.getCheckLoadMessage());

        // A second connection for the same bare JID, with another resource and token. The listener
        // ignores everything, because only the service's reaction matters here.
        XmppServer.connect("42@sandbox/other", "t2", new XmppServer.Listener() {
            @Override
            public void onStanza(String from, String type, String body) {
            }

            @Override
            public void onConflict() {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Checks the last reply rather than a fixed index, because the replies from check-load
        // stay in the list.
        assertEquals(169, (int) replies.get(replies.size() - 1));

        send(XMPPServiceController.getLogoutMessage());
        // After logout the stored basic auth reads as an empty string. A new check-load then
        // answers 150, as if no login had ever been stored.
        assertEquals("", AuthController.getBasicAuth(RuntimeEnvironment.getApplication()));
        send(XMPPServiceController.getCheckLoadMessage());
        assertEquals(150, (int) replies.get(replies.size() - 1));
    }
}

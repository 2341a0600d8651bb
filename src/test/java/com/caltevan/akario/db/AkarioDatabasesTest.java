/*
 * Tests the local stores directly on the Robolectric application context. The request and
 * muted-chat stores act as sets with insert, exist and delete. MessageDBController counts and
 * fetches messages by chat partner, comparing bare JIDs. FeedsNotificationDB is checked for its
 * listing order and its defaults for missing fields.
 */
package com.caltevan.akario.db;

import android.app.Application;
import android.content.Context;

import com.caltevan.akario.db.controller.MessageDBController;
import com.caltevan.akario.db.models.MutedGroupChatsDB;
import com.caltevan.akario.db.models.ReviewedContactsRequestDB;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.models.MemberRequestModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import tigase.jaxmpp.core.client.JID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules of the local stores: seen request ids, unread counts per chat partner, muted chats and
 * feed notifications.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AkarioDatabasesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a message between the local user me@sandbox and the partner bob@sandbox/phone. The
     * sender argument decides the direction: bob's full JID makes it a received message,
     * me@sandbox a sent one. id is used as both the content and the message id, and time is also
     * set as the timestamp.
     */
    private static ChatMessage message(String id, String sender, long time) {
        ChatMessage message = new ChatMessage("me@sandbox", "bob@sandbox/phone", sender,
                new ContentData(id), 2, 1, time, id, null);
        message.setTimeStamp(time);
        return message;
    }

    @Test
    public void reviewedRequestsAreRememberedUntilDeleted() {
        ReviewedContactsRequestDB db = new ReviewedContactsRequestDB(context);
        MemberRequestModel request = new MemberRequestModel();
        request.setUser_id(5);
        // The same request is inserted twice. A single deleteInvitation afterwards leaves no trace
        // of id 5, so the duplicate does not survive.
        db.insertInvitationsIds(Arrays.asList(request, request));

        assertTrue(db.exist(5));
        assertFalse(db.exist(6));
        db.deleteInvitation(5);
        assertFalse(db.exist(5));
    }

    @Test
    public void unreadCountsOnlyReceivedMessagesOfThatPartner() {
        // Two messages from bob, at times 10 and 30, and one sent by the local user at time 20.
        MessageDBController.saveMessageToDB(context, message("a", "bob@sandbox/phone", 10));
        MessageDBController.saveMessageToDB(context, message("b", "bob@sandbox/phone", 30));
        MessageDBController.saveMessageToDB(context, message("c", "me@sandbox", 20));
        JID bob = JID.jidInstance("bob@sandbox");

        // Only the two messages bob sent count as unread; the sent message c is left out. A
        // partner with no rows counts 0.
        assertEquals(2, MessageDBController.getUnreadMessageCountByReceiver(context, bob));
        assertEquals(0, MessageDBController.getUnreadMessageCountByReceiver(context, JID.jidInstance("eve@sandbox")));
        // Returns b, the one with the latest time, 30; c was saved after it but does not replace
        // it.
        assertEquals("b", MessageDBController.getLastMessageByRemoteuser(context, bob).getId());

        // Removing bob's messages leaves no last message, and the total unread count drops to 0.
        MessageDBController.removeMessageOfUser(context, bob);
        assertNull(MessageDBController.getLastMessageByRemoteuser(context, bob));
        assertEquals(0, MessageDBController.getUnreadMessageCount(context));
    }

    @Test
    public void mutedChatsAreKeptByJid() {
        MutedGroupChatsDB db = new MutedGroupChatsDB(context);
        // The full room JID is the key; a JID that differs only in its local part is not found.
        db.insertJid("12@conference.sandbox");

        assertTrue(db.exist("12@conference.sandbox"));
        assertFalse(db.exist("13@conference.sandbox"));
        db.deleteJid("12@conference.sandbox");
        assertFalse(db.exist("12@conference.sandbox"));
    }

    @Test
    public void feedNotificationsListNewestFirstWithDefaults() throws Exception {
        FeedsNotificationDB db = new FeedsNotificationDB(context);
        db.insertFeedsNotification(new JSONObject("{\"feedId\":1,\"action\":\"like\",\"time\":\"5\"}"));
        // The second notification has only a feedId. It is listed first, and its missing action
        // reads as an empty string.
        db.insertFeedsNotification(new JSONObject("{\"feedId\":2}"));

        // clearDB leaves an empty list rather than null.
        assertEquals(2, db.getCount());
        assertEquals(2, db.getAllFeedsNotifications().get(0).getFeedId());
        assertEquals("", db.getAllFeedsNotifications().get(0).getAction());
        db.clearDB();
        assertTrue(db.getAllFeedsNotifications().isEmpty());
    }
}

/*
 * Checks leaving group 1 through the quit item on the detail screen. quit opens the details,
 * clicks the item, then settles the host and advances the main looper two seconds so the leave and
 * the chat's closing can finish. When the owner leaves, the group row is deleted, the IM group is
 * emptied, its conversation is removed, and the other member gets a removal event. When a member
 * leaves, only that member goes and the group stays for the owner.
 */
package com.jalsatix.commnue.jobs.chat;

import android.app.Activity;

import com.jalsatix.commnue.R;

import org.junit.Test;

import java.time.Duration;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.EventNotificationContent.EventNotificationType;
import cn.jpush.im.android.api.model.GroupInfo;
import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class J69QuitGroupTest extends ChatJobTest {

    private void quit(Activity chat) {
        openGroupDetail(chat);
        click(chat, R.id.sv_quit);
        // Settling and then idling two seconds of looper time lets both posted and delayed steps
        // run before any check.
        Host.settle(300);
        shadowOf(chat.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void theOwnerLeavingDissolvesTheGroup() {
        Activity chat = openGroupChat();
        waitForText(chat, "Open day team");
        // Fetched before quitting so the same GroupInfo can be checked afterwards.
        GroupInfo group = imGroup(1);

        quit(chat);

        waitFor(() -> server.getStore().find("chatgroups", 1) == null);
        assertTrue(group.getGroupMembers().isEmpty());
        assertNull(JMessageClient.getGroupConversation(1));
        assertTrue(chat.isFinishing());
        // the other member is told
        signInWithIm(SERVICE_PHONE, SERVICE_PASSWORD, "service");
        assertEquals(EventNotificationType.group_member_removed, lastGroupEvent(1));
    }

    @Test
    public void aMemberLeavingKeepsTheGroupForTheOthers() {
        // Opened as the service account, which is a member of the group but not its owner.
        Activity chat = openGroupChat(SERVICE_PHONE, SERVICE_PASSWORD, "service");
        GroupInfo group = imGroup(1);

        quit(chat);

        waitFor(() -> server.getStore().where("chatgroup_members", "group_id", 1).size() == 1);
        assertNull(group.getGroupMemberInfo("service"));
        assertNotNull(group.getGroupMemberInfo("alice"));
        assertNotNull(server.getStore().find("chatgroups", 1));
        // The leaver's own conversation for the group is gone, even though the group itself
        // remains.
        assertNull(JMessageClient.getGroupConversation(1));
    }
}

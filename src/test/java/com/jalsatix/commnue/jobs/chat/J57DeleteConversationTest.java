/*
 * Deletes the first conversation on the messages tab through its long-press dialog, then checks
 * the effect in the list, the IM and the server. A single chat vanishes from both the list and the
 * IM. A group chat deleted by its owner dissolves the group on the server. A group chat deleted by
 * a member removes that member from the group while the owner stays.
 */
package com.jalsatix.commnue.jobs.chat;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.jalsatix.commnue.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class J57DeleteConversationTest extends ChatJobTest {

    /** Long-presses the first row of the list and chooses "delete" in the dialog. */
    private void deleteFirstRow(Activity main) {
        ListView list = (ListView) main.findViewById(R.id.lv_conversation_list);
        // Rows appear only once the adapter has loaded the conversations; long-pressing earlier
        // would find no child.
        waitFor(() -> list.getChildCount() > 0);
        // Calls the list's long-click listener directly with position 0 and id 0, as a long press
        // on the first row would.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // The long press opens a dialog, and the latest dialog is taken as that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.jmui_delete_conv_ll).performClick();
        Host.settle(300);
    }

    @Test
    public void deletingASingleConversationRemovesItFromTheListAndTheIm() {
        serviceSendsAlice("Your desk is ready");
        signInWithIm(ALICE, "secret1", "alice");
        Activity main = openMessages();
        waitForText(main, "Your desk is ready");

        deleteFirstRow(main);

        assertTrue(!texts(main).contains("Your desk is ready"));
        // The conversation must be gone from the IM, not only hidden in the list.
        assertNull(JMessageClient.getSingleConversation("service"));
    }

    @Test
    public void deletingAGroupConversationLeavesTheGroupOnTheServer() {
        signInWithIm(ALICE, "secret1", "alice");
        // Creating the conversation locally makes group 1 alice's only row, so the first row is
        // the group.
        Conversation.createGroupConversation(1);
        Activity main = openMessages();

        deleteFirstRow(main);

        // alice owns group 1: leaving it as owner dissolves it
        waitFor(() -> server.getStore().find("chatgroups", 1) == null);
        assertNull(JMessageClient.getGroupConversation(1));
        // With the group conversation gone, alice has no conversation left.
        assertEquals(0, JMessageClient.getConversationList().size());
    }

    @Test
    public void aMemberDeletingAGroupConversationQuitsTheGroup() {
        signInWithIm(SERVICE_PHONE, SERVICE_PASSWORD, "service");
        // The group info is kept from before the delete so its members and owner can be checked
        // afterward.
        GroupInfo group = (GroupInfo) Conversation.createGroupConversation(1).getTargetInfo();
        Activity main = openMessages();

        deleteFirstRow(main);

        // the service user quits alice's group 1, on the server and in the IM
        waitFor(() -> server.getStore().where("chatgroup_members", "group_id", 1).size() == 1);
        assertNull(group.getGroupMemberInfo("service"));
        assertEquals("alice", group.getGroupOwner());
        assertNull(JMessageClient.getGroupConversation(1));
    }
}

/*
 * Checks the detail screen of the seeded group 1. A changed name is saved to the server and the IM
 * when the user presses back, and the detail view goes away once that is done. An emptied name
 * leaves the stored name unchanged. The owner can remove the one other member, who then receives a
 * removal event. groupName reads the name from the server store on every call, so waitFor sees the
 * update.
 */
package com.jalsatix.commnue.jobs.chat;

import android.app.Activity;
import android.view.View;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.profile.views.EditableInfoView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.content.EventNotificationContent.EventNotificationType;

import static org.junit.Assert.assertEquals;

public class J67GroupDetailTest extends ChatJobTest {

    private String groupName() {
        return server.getStore().find("chatgroups", 1).get("name").getAsString();
    }

    @Test
    public void aNewNameIsSavedWhenLeavingTheDetails() {
        Activity chat = openGroupChat();
        openGroupDetail(chat);
        // Waiting for the stored name means the field has loaded before the test edits it.
        waitForText(chat, "Open day team");
        EditableInfoView name = (EditableInfoView) chat.findViewById(R.id.biv_name);

        name.getEditText().setText("Open day crew");
        // Pressing back is what starts the save. The test then polls, because the save completes
        // asynchronously.
        chat.onBackPressed();

        waitFor(() -> "Open day crew".equals(groupName()));
        assertEquals("Open day crew", imGroup(1).getGroupName());
    }

    @Test
    public void theChatIsBackOnceTheNewNameIsSaved() {
        Activity chat = openGroupChat();
        openGroupDetail(chat);
        waitForText(chat, "Open day team");

        ((EditableInfoView) chat.findViewById(R.id.biv_name)).getEditText().setText("Open day crew");
        chat.onBackPressed();

        // A null lookup means the detail view has left the hierarchy and the chat is shown again.
        waitFor(() -> chat.findViewById(R.id.biv_name) == null);
        assertEquals("Open day crew", groupName());
    }

    @Test
    public void anEmptiedNameIsNotSent() {
        Activity chat = openGroupChat();
        openGroupDetail(chat);
        EditableInfoView name = (EditableInfoView) chat.findViewById(R.id.biv_name);

        name.getEditText().setText("");
        chat.onBackPressed();

        // Asserted right away: an empty name sends nothing, so there is nothing to wait for.
        assertEquals("Open day team", groupName());
    }

    @Test
    public void theOwnerRemovesAMember() {
        Activity chat = openGroupChat();
        // The seeded group is in the IM with both its members from the start.
        assertEquals(2, imGroup(1).getGroupMembers().size());
        openGroupDetail(chat);
        List<View> removable = new ArrayList<>();
        for (View delete : all(chat, R.id.iv_delete)) {
            // Every tile has a delete icon, but only removable members show theirs, so isShown
            // filters them.
            if (delete.isShown()) {
                removable.add(delete);
            }
        }
        // alice cannot remove herself: only the service user's tile can go
        assertEquals(1, removable.size());

        removable.get(0).performClick();

        // One row left in chatgroup_members for group 1, the owner's.
        waitFor(() -> server.getStore().where("chatgroup_members", "group_id", 1).size() == 1);
        waitFor(() -> !texts(chat).contains("Customer service"));
        // the removed member is told as well
        signInWithIm(SERVICE_PHONE, SERVICE_PASSWORD, "service");
        assertEquals(EventNotificationType.group_member_removed, lastGroupEvent(1));
    }
}

/*
 * Checks group creation from the buddy picker. The helpers insert Carol as a user, make Bob and
 * Carol buddies of user 1 in the "buddies" table, open the picker from the messages screen, and
 * wait for its two check boxes. Picking two buddies creates a group row whose three members appear
 * both on the server and in the IM, and a message typed there reaches Bob. Picking one buddy opens
 * a single chat and creates no group. From an existing group's details, the picked buddy is added
 * to that group instead.
 */
package com.jalsatix.commnue.jobs.chat;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.ui.activities.ChatActivityNoCollapsing;

import org.junit.Test;

import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class J66CreateGroupTest extends ChatJobTest {

    private void befriendBobAndCarol() {
        // besides the service account, bob and carol are alice's buddies
        JsonObject carol = new JsonObject();
        carol.addProperty("phone", "13800000004");
        carol.addProperty("name", "Carol Wu");
        carol.addProperty("jid", "carol");
        // insert returns the stored row. Its generated "id" is the key the buddies row must point
        // to.
        int carolId = server.getStore().insert("users", carol).get("id").getAsInt();
        // User 2 is Bob. Each buddies row links user_id 1 to one buddy.
        befriend(2);
        befriend(carolId);
    }

    private Activity pickBuddies() {
        befriendBobAndCarol();
        signInWithIm(ALICE, "secret1", "alice");
        Activity main = openMessages();
        click(main, R.id.view_add_conversation);
        Activity create = next(main);
        // Only the two newly added buddies get a check box, so the list is fully loaded once there
        // are two.
        waitFor(() -> all(create, R.id.cb_check).size() == 2);
        return create;
    }

    private void befriend(int user) {
        JsonObject buddy = new JsonObject();
        buddy.addProperty("user_id", 1);
        buddy.addProperty("buddy_user_id", user);
        server.getStore().insert("buddies", buddy);
    }

    @Test
    public void twoPickedBuddiesMakeAGroupWhoseChatOpens() {
        Activity create = pickBuddies();
        // Counted before any click, so the check below looks for exactly one new row whatever the
        // seed holds.
        int groups = server.getStore().where("chatgroups", row -> true).size();
        for (View check : all(create, R.id.cb_check)) {
            check.performClick();
        }

        click(create, R.id.fab_add);

        Activity chat = next(create);
        assertEquals(ChatActivityNoCollapsing.class, chat.getClass());
        List<JsonObject> all = server.getStore().where("chatgroups", row -> true);
        assertEquals(groups + 1, all.size());
        // The newest group is the last row returned, and its id also serves as the IM group id
        // used below.
        int gid = all.get(all.size() - 1).get("id").getAsInt();
        // Three members: the creator and the two picked buddies.
        assertEquals(3, server.getStore().where("chatgroup_members", "group_id", gid).size());
        assertEquals(3, imGroup(gid).getGroupMembers().size());

        // a message in the new group reaches bob
        type(chat, "Welcome, both");
        // Signing in as Bob switches the IM session, so the group conversation read next is his
        // copy.
        signInWithIm(BOB, "secret2", "bob.wang");
        Conversation atBob = JMessageClient.getGroupConversation(gid);
        assertEquals("Welcome, both", ((TextContent) atBob.getLatestMessage().getContent()).getText());
    }

    @Test
    public void oneBuddyOpensASingleChatAndNoGroupIsMade() {
        Activity create = pickBuddies();
        int groups = server.getStore().where("chatgroups", row -> true).size();
        all(create, R.id.cb_check).get(0).performClick();

        click(create, R.id.fab_add);

        Activity chat = next(create);
        assertEquals(ChatActivityNoCollapsing.class, chat.getClass());
        // Still the count taken earlier, since a single pick must not insert any group.
        assertEquals(groups, server.getStore().where("chatgroups", row -> true).size());
    }

    @Test
    public void fromAGroupsDetailsPickedBuddiesJoinThatGroup() {
        befriendBobAndCarol();
        Activity chat = openGroupChat();
        openGroupDetail(chat);
        List<View> tiles = all(chat, R.id.civ_item);
        // the last tile adds members
        tiles.get(tiles.size() - 1).performClick();
        Activity create = next(chat);
        waitFor(() -> all(create, R.id.cb_check).size() == 2);

        all(create, R.id.cb_check).get(0).performClick();
        click(create, R.id.fab_add);

        // The seeded group 1 has two members, so three means the one picked buddy joined.
        waitFor(() -> server.getStore().where("chatgroup_members", "group_id", 1).size() == 3);
        // After adding members, the picker finishes itself rather than opening a new chat.
        assertTrue(create.isFinishing());
        assertEquals(3, imGroup(1).getGroupMembers().size());
    }
}

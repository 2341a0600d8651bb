/*
 * Checks that ChatGroupParser.parseChatGroup stores a group's members in CurrentSession under the
 * group id. The test reads them back both through the model and through the id string, and checks
 * that a reply without members keeps them. endSession clears the current user after the test.
 */
package com.caltevan.network.parsers;

import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.common.CurrentSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ChatGroupParserTest {

    @After
    public void endSession() {
        CurrentSession.setCurrentUser(null);
    }

    @Test
    public void groupMembersBecomeReadableThroughTheSession() throws Exception {
        GroupChatModel group = ChatGroupParser.parseChatGroup(null, new JSONObject("{\"id\":15,\"name\":\"Team\","
                + "\"owner_id\":7,\"members\":[{\"id\":7,\"user_id\":7,\"profile\":{\"user_id\":7,\"name\":\"Ann\"}},"
                + "{\"id\":8,\"user_id\":8}]}"), 0);

        assertEquals(15, group.getGid());
        // With only id in the reply, both gid and room id are taken from it.
        assertEquals(15, group.getRoomId());
        assertEquals(7, group.getOwnerId());
        assertEquals(2, CurrentSession.getGroupChatMembers(group).size());
        // The member's name comes from its nested profile. The second member has no profile but
        // still counts.
        assertEquals("Ann", CurrentSession.getGroupChatMembers("15").get(0).getName());

        // A reply without members (for example a rename) keeps the members already known.
        ChatGroupParser.parseChatGroup(null, new JSONObject("{\"id\":15,\"gid\":15,\"name\":\"Team 2\"}"), 0);
        assertEquals(2, CurrentSession.getGroupChatMembers(group).size());
        // A null JSON object still yields a model, not null.
        assertNotNull(ChatGroupParser.parseChatGroup(null, null, 0));
    }
}

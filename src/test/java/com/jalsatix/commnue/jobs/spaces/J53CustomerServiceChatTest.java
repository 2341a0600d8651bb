/*
 * As signed-in user 1, taps the customer service avatar on building 1. It checks that a chat
 * screen hosting the JMessage chat fragment opens with the building's name, and that the server
 * stored a group tagged customer for that building with user 1 as a member.
 */
package com.jalsatix.commnue.jobs.spaces;

import android.app.Activity;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.chat.fragments.FragmentJMessageChat;
import com.jalsatix.commnue.ui.activities.ChatActivityNoCollapsing;

import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class J53CustomerServiceChatTest extends SpacesJobTest {

    @Test
    public void theServiceAvatarOpensTheBuildingsServiceGroupChat() {
        signIn(ALICE, "secret1");
        Activity detail = openBuilding(1, "Garden Tower");

        click(detail, R.id.civ_customer_service);

        Activity chat = next(detail);
        assertEquals(ChatActivityNoCollapsing.class, chat.getClass());
        assertNotNull(fragment(chat, FragmentJMessageChat.class));
        // Waiting for the building's name on the chat screen lets the group be made before the
        // store is read below.
        waitForText(chat, "Garden Tower");
        // The server made the building's service group and put the user in it.
        JsonObject group = server.getStore().first("chatgroups", "building_id", 1, "tag", "customer");
        assertNotNull(server.getStore().first("chatgroup_members", "group_id", group.get("id"), "user_id", 1));
    }
}

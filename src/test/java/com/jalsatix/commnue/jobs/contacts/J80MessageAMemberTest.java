/*
 * Checks that the message button on a buddy's profile starts the chat screen aimed at that buddy.
 * Alice is seeded as bob's buddy, then opens bob's profile and taps the button. The test reads the
 * activity the profile started and the arguments of its chat fragment.
 */
package com.jalsatix.commnue.jobs.contacts;

import android.app.Activity;
import android.view.View;

import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.google.gson.JsonObject;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.chat.fragments.FragmentJMessageChat;
import com.jalsatix.commnue.modules.members.fragments.FragmentMember;
import com.jalsatix.commnue.ui.activities.ChatActivityNoCollapsing;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class J80MessageAMemberTest extends JobTest {

    @Test
    public void theMessageButtonOpensTheChatWithTheBuddy() {
        // This row points from alice (1) to bob (2), which makes bob her buddy, so the profile
        // shows the message button.
        JsonObject pair = new JsonObject();
        pair.addProperty("user_id", 1);
        pair.addProperty("buddy_user_id", 2);
        server.getStore().insert("buddies", pair);
        signIn(ALICE, "secret1");
        MemberModel member = new MemberModel();
        UserProfileModel profile = new UserProfileModel();
        profile.setUser_id(2);
        member.setUser_id(2);
        member.setProfile(profile);
        Activity bob = open(FragmentMember.class, FragmentMember.makeArguments(member));
        waitFor(() -> bob.findViewById(R.id.bt_send_message).getVisibility() == View.VISIBLE);

        click(bob, R.id.bt_send_message);

        // Takes the activity that bob's profile started in response to the click.
        Activity chat = next(bob);
        assertEquals(ChatActivityNoCollapsing.class, chat.getClass());
        // The chat target is bob's XMPP user name, not his numeric id 2.
        assertEquals("bob.wang", fragment(chat, FragmentJMessageChat.class).getArguments().getString("targetId"));
    }
}

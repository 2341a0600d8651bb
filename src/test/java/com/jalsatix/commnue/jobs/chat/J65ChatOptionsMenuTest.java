/*
 * Checks the chat's options menu for both kinds of chat. In a group chat, the group item puts
 * FragmentGroupChatDetail in the detail container. In the single service chat, the profile item
 * opens a member screen. The second test first opens and closes the service user's profile, so
 * that member has been seen before the menu is used.
 */
package com.jalsatix.commnue.jobs.chat;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.controllers.MemberController;
import com.jalsatix.commnue.modules.chat.fragments.FragmentGroupChatDetail;
import com.jalsatix.commnue.modules.members.fragments.FragmentMember;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class J65ChatOptionsMenuTest extends ChatJobTest {

    @Test
    public void theGroupItemOfAGroupChatShowsTheGroupDetails() {
        Activity chat = openGroupChat();

        openGroupDetail(chat);

        assertTrue(((FragmentActivity) chat).getSupportFragmentManager()
                .findFragmentById(R.id.fl_detail_container) instanceof FragmentGroupChatDetail);
        waitForText(chat, "Customer service");
    }

    @Test
    public void theProfileItemOfASingleChatShowsTheMemberSeenBefore() {
        Activity chat = openServiceChat();
        // alice looked at the service user's profile before
        MemberController.openMemberId(chat, 3, null);
        Activity seen = next(chat);
        waitForText(seen, "Customer service");
        seen.finish();

        shadowOf(chat).clickMenuItem(R.id.profile);

        Activity profile = next(chat);
        // The opened activity names its fragment class in the "detail_fragment_class" extra, so
        // the check reads that extra rather than any view.
        assertEquals(FragmentMember.class.getName(), profile.getIntent().getStringExtra("detail_fragment_class"));
    }
}

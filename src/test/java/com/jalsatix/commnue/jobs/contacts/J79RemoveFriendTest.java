/*
 * Checks that confirming removal of a buddy deletes the buddy row on the server and closes the
 * profile screen. A buddy link from bob to alice is seeded first, so that bob's profile offers the
 * delete button.
 */
package com.jalsatix.commnue.jobs.contacts;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.google.gson.JsonObject;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.members.fragments.FragmentMember;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class J79RemoveFriendTest extends JobTest {

    @Test
    public void confirmingRemovesTheBuddyAndLeavesTheProfile() {
        // The row runs from bob (2) to alice (1), and is enough for the profile to treat bob as
        // alice's buddy.
        JsonObject pair = new JsonObject();
        pair.addProperty("user_id", 2);
        pair.addProperty("buddy_user_id", 1);
        server.getStore().insert("buddies", pair);
        signIn(ALICE, "secret1");
        MemberModel member = new MemberModel();
        UserProfileModel profile = new UserProfileModel();
        profile.setUser_id(2);
        member.setUser_id(2);
        member.setProfile(profile);
        Activity bob = open(FragmentMember.class, FragmentMember.makeArguments(member));
        waitFor(() -> bob.findViewById(R.id.bt_delete_member).getVisibility() == View.VISIBLE);

        click(bob, R.id.bt_delete_member);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        // Closing the profile is the sign that the confirmation was handled. Only after that is
        // the store checked for leftover rows with user_id 2.
        waitFor(bob::isFinishing);
        assertEquals(0, server.getStore().where("buddies", "user_id", 2).size());
    }
}

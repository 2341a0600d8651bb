/*
 * Walks the add-friend flow from bob's profile as alice: tap add, type a message in the dialog and
 * confirm. It then checks that the button turns into a disabled "Friend request sent" label and
 * that the typed message was stored with the request on the sandbox server.
 */
package com.jalsatix.commnue.jobs.contacts;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.members.fragments.FragmentMember;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class J78AddFriendTest extends JobTest {

    @Test
    public void theAddDialogSendsTheMessageWithTheRequest() {
        // Deletes every buddy request first, so the request this test sends is the row that get(0)
        // finds for user_id 1 at the end.
        server.getStore().delete("buddy_requests", row -> true);
        signIn(ALICE, "secret1");
        MemberModel member = new MemberModel();
        UserProfileModel profile = new UserProfileModel();
        profile.setUser_id(2);
        member.setUser_id(2);
        member.setProfile(profile);
        Activity bob = open(FragmentMember.class, FragmentMember.makeArguments(member));
        Button add = (Button) bob.findViewById(R.id.bt_add_contact);
        waitFor(() -> add.getVisibility() == View.VISIBLE);

        add.performClick();
        dialogTexts();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_text)).setText("hi");
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        waitFor(() -> "Friend request sent".equals(add.getText().toString()));
        // Once the request is sent the button must stop taking clicks, as well as change its
        // label.
        assertEquals(false, add.isClickable());
        // The request is looked up by the sender's id, 1 (alice), and its message column must hold
        // the text typed into the dialog.
        assertEquals("hi", server.getStore().where("buddy_requests", "user_id", 1).get(0).get("message").getAsString());
    }
}

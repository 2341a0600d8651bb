/*
 * Checks which action buttons the member profile shows for three relations to the signed-in alice.
 * User 2, who has no buddy link, gets an add button and no message button. User 3 is the customer
 * service account, with a message button and neither add nor delete. User 1 is alice herself and
 * gets the edit button.
 */
package com.jalsatix.commnue.jobs.contacts;

import android.app.Activity;
import android.view.View;

import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.members.fragments.FragmentMember;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class J77MemberProfileTest extends JobTest {


    /**
     * Builds the smallest member the profile screen needs, with the same id on the member and its
     * nested profile, and opens the profile with it.
     */
    private Activity profile(int userId) {
        MemberModel member = new MemberModel();
        UserProfileModel profile = new UserProfileModel();
        profile.setUser_id(userId);
        member.setUser_id(userId);
        member.setProfile(profile);
        return open(FragmentMember.class, FragmentMember.makeArguments(member));
    }

    /**
     * Returns one of the View visibility constants for the view with that id, so this assumes the
     * layout contains the view.
     */
    private int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void theButtonsFollowTheRelation() {
        signIn(ALICE, "secret1");

        Activity stranger = profile(2);
        // The buttons are set once the relation has loaded, so their visibility is polled rather
        // than read straight away.
        waitFor(() -> shown(stranger, R.id.bt_add_contact) == View.VISIBLE);
        assertEquals(View.GONE, shown(stranger, R.id.bt_send_message));

        Activity service = profile(3);
        waitForText(service, "Customer service");
        waitFor(() -> shown(service, R.id.bt_send_message) == View.VISIBLE);
        assertEquals(View.GONE, shown(service, R.id.bt_add_contact));
        assertEquals(View.GONE, shown(service, R.id.bt_delete_member));

        Activity me = profile(1);
        waitFor(() -> shown(me, R.id.bt_edit) == View.VISIBLE);
        assertEquals(View.GONE, shown(me, R.id.bt_add_contact));
    }
}

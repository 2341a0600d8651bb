/*
 * Checks that the members directory lists recommended members and that tapping a row opens that
 * member's profile. The directory is reached from the user's own center screen. The test finds the
 * recommended page among the directory's child fragments, waits for its single row, taps it and
 * reads the member that the next activity received.
 */
package com.jalsatix.commnue.jobs.contacts;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.caltevan.models.MemberModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.members.fragments.FragmentMember;
import com.jalsatix.commnue.modules.members.fragments.FragmentMembersDirectory;
import com.jalsatix.commnue.modules.members.fragments.FragmentRecommendedMembers;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The 2000dp-tall screen gives the list enough height to lay out its rows as real child views,
 * which getChildCount and getChildAt depend on.
 */
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class J81MembersDirectoryTest extends JobTest {

    @Test
    public void recommendedMembersAreListedAndARowOpensTheProfile() {
        signIn(ALICE, "secret1");
        Activity directory = fromMyCenter("Members");
        Fragment recommended = null;
        // If no child fragment is the recommended page, recommended stays null and the getView
        // call below throws a NullPointerException rather than failing an assertion.
        for (Fragment page : fragment(directory, FragmentMembersDirectory.class).getChildFragmentManager()
                .getFragments()) {
            if (page instanceof FragmentRecommendedMembers) {
                recommended = page;
            }
        }
        RecyclerView rows = (RecyclerView) recommended.getView().findViewById(R.id.rv_items);
        // alice's only buddy is the service account: bob is the one member recommended.
        waitFor(() -> rows.getChildCount() == 1);

        rows.getChildAt(0).findViewById(R.id.cv_root).performClick();

        // The profile is checked through the member argument it received, where user id 2 is bob.
        Activity profile = next(directory);
        MemberModel member = (MemberModel) fragment(profile, FragmentMember.class).getArguments()
                .getSerializable(FragmentMember.MEMBER);
        assertEquals(2, member.getProfile().getUser_id());
    }
}

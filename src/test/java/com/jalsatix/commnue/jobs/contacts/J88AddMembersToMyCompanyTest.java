/*
 * Checks the owner's "add members" flow on alice's company 1. The first owner menu item opens a
 * candidate list, ticking bob and pressing done creates a pending invitation, and bob then signs
 * in in the same test and accepts it, which makes him a member. A second test checks that company
 * 2, which is not alice's, shows no such menu item.
 */
package com.jalsatix.commnue.jobs.contacts;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import com.caltevan.common.CurrentSession;
import com.caltevan.utils.SandboxPreferences;
import com.google.gson.JsonObject;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.companies.fragments.CompanyInvitationsFragment;
import com.jalsatix.commnue.modules.companies.fragments.FragmentCompanyProfile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class J88AddMembersToMyCompanyTest extends JobTest {

    @Test
    public void theCreatorInvitesABuddyWhoAcceptsAndJoins() {
        // Makes bob alice's buddy, which is what puts him on the candidate list.
        JsonObject pair = new JsonObject();
        pair.addProperty("user_id", 1);
        pair.addProperty("buddy_user_id", 2);
        server.getStore().insert("buddies", pair);
        signIn(ALICE, "secret1");
        // Right after the login the app has loaded my profile, which names my company.
        waitFor(() -> SandboxPreferences.getInstance(RuntimeEnvironment.getApplication(),
                CurrentSession.getCurrentUserUsername()).getMyCompany(RuntimeEnvironment.getApplication()) != null);
        Activity company = open(FragmentCompanyProfile.class, FragmentCompanyProfile.makeArguments(1));
        waitForText(company, "Garden Services Ltd");
        // The options menu is filled in after the company loads, so the test polls until the
        // Menu.FIRST item exists.
        waitFor(() -> shadowOf(company).getOptionsMenu() != null
                && shadowOf(company).getOptionsMenu().findItem(Menu.FIRST) != null);
        shadowOf(company).clickMenuItem(Menu.FIRST);
        Activity add = next(company);
        RecyclerView rows = (RecyclerView) add.findViewById(R.id.rv_items);
        // The service account is no candidate: bob is the one row.
        waitFor(() -> rows.getChildCount() == 1);

        // Ticks the checkbox inside the row, not the row itself.
        rows.getChildAt(0).findViewById(R.id.cb_check).performClick();
        // clickMenuItem returns whether the done item was found and handled.
        assertTrue(shadowOf(add).clickMenuItem(R.id.item_done));

        waitFor(add::isFinishing);
        // The invitation is looked up by both company 1 and user 2. The add screen closing means
        // it was sent.
        assertEquals("pending", server.getStore().first("invitations", "company_id", 1, "user_id", 2)
                .get("status").getAsString());

        // Switches the session to bob within the same test, so he can see the invitation alice
        // just created.
        signIn(BOB, "secret2");
        Activity invitations = open(CompanyInvitationsFragment.class, null);
        RecyclerView invited = (RecyclerView) invitations.findViewById(R.id.rv_invitations);
        waitFor(() -> invited.getChildCount() == 1);
        // Accepts the single invitation from its row's action button.
        invited.getChildAt(0).findViewById(R.id.btn_action).performClick();
        // Joining is confirmed on the server, where a membership row for bob in company 1 must
        // appear.
        waitFor(() -> server.getStore().first("company_members", "company_id", 1, "user_id", 2) != null);
    }

    @Test
    public void otherCompaniesOfferNoMembersMenu() {
        signIn(ALICE, "secret1");
        // Right after the login the app has loaded my profile, which names my company.
        waitFor(() -> SandboxPreferences.getInstance(RuntimeEnvironment.getApplication(),
                CurrentSession.getCurrentUserUsername()).getMyCompany(RuntimeEnvironment.getApplication()) != null);
        // Company 2 is not the company named in alice's profile.
        Activity company = open(FragmentCompanyProfile.class, FragmentCompanyProfile.makeArguments(2));
        waitForText(company, "Harbour Legal");

        // The test waits for the menu to be built at all before checking it, so a missing item is
        // not just a menu that has not loaded yet.
        waitFor(() -> shadowOf(company).getOptionsMenu() != null);
        assertEquals(null, shadowOf(company).getOptionsMenu().findItem(Menu.FIRST));
    }
}

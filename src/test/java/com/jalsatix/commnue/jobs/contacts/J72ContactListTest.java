/*
 * Checks the contact list. The service account is left out of the rows even though it is a buddy,
 * and the request badge counts pending requests and clears once the request screen has been
 * opened. The first test adds Bob as a buddy of user 1 through the "buddies" table. The second
 * relies on one pending request already existing for ALICE.
 */
package com.jalsatix.commnue.jobs.contacts;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.buddies.fragments.FragmentContactList;

import org.junit.Test;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;

public class J72ContactListTest extends JobTest {

    @Test
    public void buddiesAreListedWithoutTheServiceAccount() {
        JsonObject pair = new JsonObject();
        pair.addProperty("user_id", 1);
        pair.addProperty("buddy_user_id", 2);
        // Only Bob's buddy row is inserted here.
        server.getStore().insert("buddies", pair);
        signIn(ALICE, "secret1");

        Activity list = open(FragmentContactList.class, FragmentContactList.makeArguments());
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_contact_list);

        // alice has two buddies, bob and the service account; only bob is a row.
        waitFor(() -> rows.getChildCount() == 1);
        // Both the laid-out children and the adapter count are 1, so the service account is
        // excluded from the data and not merely off-screen.
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void requestBadgeCountsUnreviewedRequestsAndOpeningThemMarksThemReviewed() {
        signIn(ALICE, "secret1");
        Activity list = open(FragmentContactList.class, FragmentContactList.makeArguments());
        TextView badge = (TextView) list.findViewById(R.id.tv_invitations_count);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        click(list, R.id.buv_contact_request);
        Activity requests = next(list);
        waitForText(requests, "Hi Alice, we share the third floor");

        // A fresh list instance, so the badge is loaded again from the server instead of being
        // kept from the first screen.
        Activity again = open(FragmentContactList.class, FragmentContactList.makeArguments());
        // A fixed settle rather than waitFor, because the expected state, a hidden badge, could
        // also hold before loading finishes.
        Host.settle(500);
        assertEquals(View.GONE, again.findViewById(R.id.tv_invitations_count).getVisibility());
    }
}

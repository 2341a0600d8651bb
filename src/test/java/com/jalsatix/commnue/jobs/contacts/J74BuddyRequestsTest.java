/*
 * Checks accepting a buddy request. ALICE sees one request with an Accept button. Accepting it
 * marks the stored request accepted, opens a chat whose target is "bob.wang", and gives each side
 * one row in the contact list. contactRows waits for the list's first child and then returns the
 * adapter count.
 */
package com.jalsatix.commnue.jobs.contacts;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.buddies.fragments.FragmentContactList;
import com.jalsatix.commnue.modules.buddies.fragments.FragmentContactRequests;
import com.jalsatix.commnue.modules.chat.fragments.FragmentJMessageChat;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class J74BuddyRequestsTest extends JobTest {

    private int contactRows(Activity list) {
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_contact_list);
        // At least one child means the list has loaded; the count itself comes from the adapter.
        waitFor(() -> rows.getChildCount() > 0);
        return rows.getAdapter().getItemCount();
    }

    @Test
    public void acceptingARequestMakesBothBuddiesAndOpensTheChat() {
        signIn(ALICE, "secret1");
        Activity requests = open(FragmentContactRequests.class, FragmentContactRequests.makeArguments());
        RecyclerView rows = (RecyclerView) requests.findViewById(R.id.rv_contact_requests);
        waitFor(() -> rows.getChildCount() == 1);
        TextView action = (TextView) rows.getChildAt(0).findViewById(R.id.btn_action);
        assertEquals("Accept", action.getText().toString());

        action.performClick();

        Activity chat = next(requests);
        assertEquals("bob.wang", fragment(chat, FragmentJMessageChat.class).getArguments().getString("targetId"));
        // Request row 1 is the seeded request that ALICE has just accepted.
        assertEquals("accepted", server.getStore().row("buddy_requests", 1).get("status").getAsString());
        assertEquals(1, contactRows(open(FragmentContactList.class, null)));

        // Signing in as BOB and opening a new list checks the friendship from the other side.
        signIn(BOB, "secret2");
        assertEquals(1, contactRows(open(FragmentContactList.class, null)));
    }
}

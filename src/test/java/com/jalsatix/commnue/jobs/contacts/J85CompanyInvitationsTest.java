/*
 * Checks that a pending company invitation is counted on alice's "My companies" screen, listed on
 * the invitations screen that the counter's container opens, and accepted from there. Accepting
 * relabels the row's button and makes alice a member of company 2 on the server.
 */
package com.jalsatix.commnue.jobs.contacts;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.companies.fragments.FragmentMyCompanyControllerList;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class J85CompanyInvitationsTest extends JobTest {

    @Test
    public void anInvitationIsCountedListedAndAccepted() {
        signIn(ALICE, "secret1");
        Activity mine = open(FragmentMyCompanyControllerList.class, null);
        // The counter view may not be inflated yet, so the null check comes before its text is
        // read. A count of 1 means one invitation is pending.
        waitFor(() -> mine.findViewById(R.id.tv_company_invitations_count) != null
                && "1".equals(((TextView) mine.findViewById(R.id.tv_company_invitations_count)).getText().toString()));
        assertTrue(texts(mine).contains("Company invitations"));

        // Tapping the container, not the counter text itself, is what opens the invitations
        // screen.
        click(mine, R.id.request_ui_container);
        Activity invitations = next(mine);
        RecyclerView rows = (RecyclerView) invitations.findViewById(R.id.rv_invitations);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals(true, texts(invitations).contains("Harbour Legal"));
        // The row's action view is a TextView that serves as the accept button.
        TextView accept = (TextView) rows.getChildAt(0).findViewById(R.id.btn_action);
        accept.performClick();

        waitFor(() -> "Accepted".equals(accept.getText().toString()));
        // Exactly one membership row must link company 2 to user 1 (alice), which also proves the
        // accept did not store a duplicate.
        assertEquals(1, server.getStore().where("company_members", "company_id", 2).stream()
                .filter(row -> row.get("user_id").getAsInt() == 1).count());
    }
}

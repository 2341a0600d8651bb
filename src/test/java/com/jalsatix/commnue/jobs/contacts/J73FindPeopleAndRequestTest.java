/*
 * Checks member search. The query is submitted through the SearchView. A found member's Add button
 * sends a buddy request and turns into a disabled "Requested" label. A query with no match shows
 * the empty banner and hides the refresh layout. search opens the search screen with null
 * arguments and submits the query at once.
 */
package com.jalsatix.commnue.jobs.contacts;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.buddies.fragments.FragmentContactSearch;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class J73FindPeopleAndRequestTest extends JobTest {

    private Activity search(String query) {
        Activity search = open(FragmentContactSearch.class, null);
        ((SearchView) search.findViewById(R.id.sv_search)).setQuery(query, true);
        return search;
    }

    @Test
    public void aFoundMemberGetsARequestFromTheAddButton() {
        signIn(BOB, "secret2");
        Activity search = search("Customer");
        RecyclerView rows = (RecyclerView) search.findViewById(R.id.rv_contact_requests);
        waitFor(() -> rows.getChildCount() == 1);
        TextView action = (TextView) rows.getChildAt(0).findViewById(R.id.btn_action);
        assertEquals("Add", action.getText().toString());

        action.performClick();

        waitFor(() -> "Requested".equals(action.getText().toString()));
        assertFalse(action.isEnabled());
        // Exactly one pending request from user 2 (BOB) to user 3, the account found by
        // "Customer".
        assertEquals(1, server.getStore().where("buddy_requests", row -> row.get("user_id").getAsInt() == 2
                && row.get("to_user_id").getAsInt() == 3 && "pending".equals(row.get("status").getAsString())).size());
    }

    @Test
    public void noMatchShowsTheEmptyBanner() {
        signIn(BOB, "secret2");
        Activity search = search("nobody-by-this-name");
        waitFor(() -> search.findViewById(R.id.tv_empty_banner).getVisibility() == View.VISIBLE);
        // While the banner shows, the results layout is hidden rather than left empty.
        assertEquals(View.GONE, search.findViewById(R.id.srl_refresh_layout).getVisibility());
    }
}

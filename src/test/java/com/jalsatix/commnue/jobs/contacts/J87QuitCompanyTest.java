/*
 * Checks that a member can leave a banned company from the "My companies" list. Alice is seeded as
 * a member of company 2 and the company is marked banned. The leave button then removes her from
 * the list and deletes her membership row on the server.
 */
package com.jalsatix.commnue.jobs.contacts;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.companies.fragments.FragmentMyCompanyControllerList;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class J87QuitCompanyTest extends JobTest {

    @Test
    public void aMemberLeavesABannedCompany() {
        JsonObject membership = new JsonObject();
        membership.addProperty("company_id", 2);
        membership.addProperty("user_id", 1);
        server.getStore().insert("company_members", membership);
        // Marks the stored row for company 2 as banned. The leave button is expected on banned
        // cards.
        server.getStore().row("companies", 2).addProperty("banned", true);
        signIn(ALICE, "secret1");
        Activity mine = open(FragmentMyCompanyControllerList.class, null);
        RecyclerView rows = (RecyclerView) mine.findViewById(R.id.rv_items);
                // Two cards are expected: alice's own company and the banned Harbour Legal.
                waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Scrolls the second card into view so that it is bound and its leave text can be clicked.
        rows.scrollToPosition(1);
        waitForText(mine, "Harbour Legal");

        clickText(mine, mine.getString(R.string.str_leave_company));

        // The list shrinking to one card shows the leave took effect in the app, and the store
        // check confirms it on the server.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(0, server.getStore().where("company_members", "company_id", 2).stream()
                .filter(row -> row.get("user_id").getAsInt() == 1).count());
    }
}

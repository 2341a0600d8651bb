/*
 * Checks the business services list: filtering by one type drops services of other types, and a
 * service whose record lacks a start date is still listed.
 */
package com.jalsatix.commnue.jobs.services;

import android.app.Activity;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.bussiness.fragment.FragmentBussinessHome;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class J40ServicesListTest extends JobTest {

    @Test
    public void choosingATypeShowsOnlyServicesOfThatType() {
        signIn(ALICE, "secret1");
        Activity list = open(FragmentBussinessHome.class, null);
        waitForText(list, "Company registration");
        assertTrue(texts(list).contains("Contract review"));

        click(list, R.id.rl_bussiness_type);
        // "All types" first, then the server's types in order: legal advice is the third.
        clickPopupItem(R.id.rv_items, 2);

        // Waits for the filtered list to replace the full one before checking what remains.
        waitFor(() -> !texts(list).contains("Company registration"));
        assertTrue(texts(list).contains("Contract review"));
        assertFalse(texts(list).contains("Bookkeeping"));
    }

    @Test
    public void aServiceWithoutAStartDateIsListed() {
        // Removes the field from service 1 in the server store before sign-in, so the list the app
        // loads already lacks it.
        server.getStore().find("services", 1).remove("service_start_date");
        signIn(ALICE, "secret1");
        Activity list = open(FragmentBussinessHome.class, null);
        waitForText(list, "Company registration");
    }
}

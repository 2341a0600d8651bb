/*
 * Checks the expert list. It shows approved experts with their title and profile text and leaves
 * out a pending applicant. Choosing a field in the filter popup either empties the list or brings
 * the expert back, depending on the field chosen.
 */
package com.jalsatix.commnue.jobs.services;

import android.app.Activity;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.master.fragment.FragmentMasterHome;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class J45ExpertsListTest extends JobTest {

    @Test
    public void approvedExpertsAreListedAndFilteredByField() {
        signIn(ALICE, "secret1");
        Activity list = open(FragmentMasterHome.class, null);
        waitForText(list, "Dana Li");
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("Lawyer", "Company law, ten years")));
        assertFalse("a pending application is not listed", texts(list).contains("Bob Wang"));

        click(list, R.id.rl_bussiness_type);
        // All fields, then Design, Law, Finance.
        clickPopupItem(R.id.rv_items, 1);
        waitFor(() -> !texts(list).contains("Dana Li"));
        // Popup item 1 is a field the listed expert does not work in, so the list's empty view
        // shows.
        assertTrue(list.findViewById(R.id.ll_empty).isShown());

        click(list, R.id.rl_bussiness_type);
        clickPopupItem(R.id.rv_items, 2);
        // Item 2 is the expert's own field, so the expert is listed again.
        waitForText(list, "Dana Li");
    }
}

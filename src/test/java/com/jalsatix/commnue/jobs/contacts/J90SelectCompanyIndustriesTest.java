/*
 * Checks the industries picker for alice's company 1, opened from the second item of the company's
 * owner menu. The ticked industries replace the company's stored ones when the choice is saved.
 * When the server has stopped before the save, every wait dialog comes down again and the picker
 * stays open.
 */
package com.jalsatix.commnue.jobs.contacts;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.CheckBox;

import com.caltevan.common.CurrentSession;
import com.caltevan.utils.SandboxPreferences;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.companies.fragments.FragmentCompanyProfile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class J90SelectCompanyIndustriesTest extends JobTest {

    /** Alice's company's industries page, opened from the company's owner menu. */
    private Activity openIndustries() {
        signIn(ALICE, "secret1");
        // Right after the login the app has loaded my profile, which names my company.
        waitFor(() -> SandboxPreferences.getInstance(RuntimeEnvironment.getApplication(),
                CurrentSession.getCurrentUserUsername()).getMyCompany(RuntimeEnvironment.getApplication()) != null);
        Activity company = open(FragmentCompanyProfile.class, FragmentCompanyProfile.makeArguments(1));
        // Waiting for the company's industry text makes sure the profile has loaded before its
        // menu is checked.
        waitForText(company, "Design");
        // The owner menu is built after the company and the user's own company are known, so the
        // test polls for the item with id Menu.FIRST + 1.
        waitFor(() -> shadowOf(company).getOptionsMenu() != null
                && shadowOf(company).getOptionsMenu().findItem(Menu.FIRST + 1) != null);
        shadowOf(company).clickMenuItem(Menu.FIRST + 1);
        Activity select = next(company);
        RecyclerView rows = (RecyclerView) select.findViewById(R.id.rv_items);
        // The picker is ready once all three industries are laid out as rows.
        waitFor(() -> rows.getChildCount() == 3);
        return select;
    }

    @Test
    public void theTickedIndustriesReplaceTheCompanysOnes() {
        Activity select = openIndustries();
        RecyclerView rows = (RecyclerView) select.findViewById(R.id.rv_items);
        // Design (the company's industry) starts ticked.
        assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.cb_check)).isChecked());

        // Design starts ticked, so clicking it unticks it and clicking Law ticks Law, leaving Law
        // as the only choice.
        clickText(select, "Design");
        clickText(select, "Law");
        assertTrue(shadowOf(select).clickMenuItem(R.id.item_done));

        waitFor(select::isFinishing);
        List<Integer> industries = new ArrayList<>();
        server.getStore().where("company_industries", "company_id", 1)
                .forEach(row -> industries.add(row.get("industry_id").getAsInt()));
        // The company's industries are replaced, not added to, so only Law's industry id, 3, is
        // left.
        assertEquals(java.util.Collections.singletonList(3), industries);
    }

    @Test
    public void aSaveThatGetsNoAnswerTakesTheWaitDialogsDown() {
        Activity select = openIndustries();
        clickText(select, "Law");
        // The server stops after Law is ticked but before done is pressed, so the save request
        // gets no answer.
        server.stop();
        assertTrue(shadowOf(select).clickMenuItem(R.id.item_done));

        // Every dialog shown while saving must be taken down even though the save failed.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // A failed save leaves the picker open instead of closing it.
        assertFalse(select.isFinishing());
    }
}

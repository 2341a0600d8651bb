/*
 * Checks the company picker. It is opened with company 1 as the current one, shows that company
 * ticked, and a tap finishes it with result code 2 and the chosen company in the "company" extra.
 * A second test picks alice's second company in her profile editor, saves, and checks that the
 * editor shows that company when it is opened again.
 */
package com.jalsatix.commnue.jobs.contacts;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.caltevan.models.CompaniesModel;
import com.google.gson.JsonObject;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.companies.fragments.FragmentSelectCompany;
import com.jalsatix.commnue.modules.user.fragments.FragmentUserProfile;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class J89SelectCompanyTest extends JobTest {

    @Test
    public void theCurrentCompanyIsTickedAndTappingOneHandsItBack() {
        signIn(ALICE, "secret1");
        // Passing 1 marks company 1 as the current choice, which is why its row starts ticked.
        Activity select = open(FragmentSelectCompany.class, FragmentSelectCompany.makeArguments(1));
        RecyclerView rows = (RecyclerView) select.findViewById(R.id.rv_items);
        waitFor(() -> rows.getChildCount() == 1);
        assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.cb_check)).isChecked());

        clickText(select, "Garden Services Ltd");

        // The tap finishes the picker at once, so the result can be read without polling.
        assertTrue(select.isFinishing());
        assertEquals(2, shadowOf(select).getResultCode());
        assertEquals(1, ((CompaniesModel) shadowOf(select).getResultIntent().getSerializableExtra("company")).getId());
    }

    @Test
    public void aSecondCompanyPickedInMyProfileIsShownWhenItReopens() {
        // Adds a second membership for alice, in company 2, so the picker has a company to switch
        // to.
        JsonObject member = new JsonObject();
        member.addProperty("company_id", 2);
        member.addProperty("user_id", 1);
        server.getStore().insert("company_members", member);
        signIn(ALICE, "secret1");
        Activity editor = profileEditor();
        waitForText(editor, "Garden Services Ltd");
        click(editor, R.id.biv_company);
        Activity select = next(editor);
        waitForText(select, "Harbour Legal");
        clickText(select, "Harbour Legal");
        // Hands the picker's result back to the editor, as the framework would when the picker
        // closes.
        returnResult(editor, select);
        // Saving closes the editor. The new company is checked only in a freshly opened editor, so
        // the test proves the choice was stored and not just shown.
        shadowOf(editor).clickMenuItem(R.id.action_save);
        waitFor(editor::isFinishing);

        waitForText(profileEditor(), "Harbour Legal");
    }

    /**
     * Opens the signed-in user's profile and follows its edit button to the editor that the
     * profile starts.
     */
    private Activity profileEditor() {
        Activity profile = open(FragmentUserProfile.class, null);
        click(profile, R.id.bt_edit);
        return next(profile);
    }
}

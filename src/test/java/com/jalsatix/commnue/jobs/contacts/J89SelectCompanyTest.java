package com.jalsatix.commnue.jobs.contacts;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.caltevan.models.CompaniesModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.companies.fragments.FragmentSelectCompany;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class J89SelectCompanyTest extends JobTest {

    @Test
    public void theCurrentCompanyIsTickedAndTappingOneHandsItBack() {
        signIn(ALICE, "secret1");
        Activity select = open(FragmentSelectCompany.class, FragmentSelectCompany.makeArguments(1));
        RecyclerView rows = (RecyclerView) select.findViewById(R.id.rv_items);
        waitFor(() -> rows.getChildCount() == 1);
        assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.cb_check)).isChecked());

        clickText(select, "Garden Services Ltd");

        assertTrue(select.isFinishing());
        assertEquals(2, shadowOf(select).getResultCode());
        assertEquals(1, ((CompaniesModel) shadowOf(select).getResultIntent().getSerializableExtra("company")).getId());
    }
}

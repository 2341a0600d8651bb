package com.jalsatix.commnue.jobs.contacts;

import android.app.Activity;
import android.view.View;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.companies.fragments.FragmentCompanyProfile;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class J86CompanyProfileTest extends JobTest {

    @Test
    public void theProfileShowsTheCompanyItsIndustriesAndMembers() {
        signIn(BOB, "secret2");
        Activity profile = open(FragmentCompanyProfile.class, FragmentCompanyProfile.makeArguments(1));

        waitForText(profile, "Space operator and business services");
        assertTrue(texts(profile).toString(), texts(profile).contains("Garden Services Ltd"));
        assertTrue(texts(profile).toString(), texts(profile).contains("Design"));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_company_members_title).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.bgv_company_members).getVisibility());
    }
}

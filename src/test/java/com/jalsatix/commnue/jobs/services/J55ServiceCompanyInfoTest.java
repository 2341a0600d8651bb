/*
 * Opens a service's detail as BOB and taps the provider row, expecting a dialog with the company's
 * name and description.
 */
package com.jalsatix.commnue.jobs.services;

import android.app.Activity;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.bussiness.fragment.FragmentBussinessDetail;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertTrue;

public class J55ServiceCompanyInfoTest extends JobTest {

    @Test
    public void theProviderRowShowsTheCompanysDescription() {
        signIn(BOB, "secret2");
        Activity detail = open(FragmentBussinessDetail.class, FragmentBussinessDetail.makeArguments(2));
        waitForText(detail, "Harbour Legal");

        click(detail, R.id.ll_commmpany_info);

        // The company info arrives in a dialog, so the dialog's texts are polled instead of the
        // activity's.
        waitFor(() -> dialogTexts().containsAll(Arrays.asList("Harbour Legal", "Contracts and company law")));
    }
}

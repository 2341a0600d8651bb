/*
 * Taps the operator row on building 1's detail and checks that the dialog shows the operating
 * company's name and its description.
 */
package com.jalsatix.commnue.jobs.spaces;

import android.app.Activity;

import com.jalsatix.commnue.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertTrue;

public class J55OperatorCompanyInfoTest extends SpacesJobTest {

    @Test
    public void theOperatorRowShowsTheCompanysDescription() {
        Activity detail = openBuilding(1, "Garden Tower");

        click(detail, R.id.ll_commmpany_info);

        // The dialog texts are the failure message, so a mismatch shows what was displayed.
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(Arrays.asList("Garden Services Ltd",
                "Space operator and business services")));
    }
}

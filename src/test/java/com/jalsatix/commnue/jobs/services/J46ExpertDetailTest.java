/*
 * Signs in as BOB, taps the seeded expert on the list and checks the detail screen that opens. It
 * checks the title, region, price, field, about section and booking button, that no purchase state
 * is shown, and that the booking button is enabled.
 */
package com.jalsatix.commnue.jobs.services;

import android.app.Activity;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.master.fragment.FragmentMasterDetail;
import com.jalsatix.commnue.modules.master.fragment.FragmentMasterHome;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class J46ExpertDetailTest extends JobTest {

    @Test
    public void anExpertRowOpensTheExpertWithPriceRegionAndFields() {
        signIn(BOB, "secret2");
        Activity list = open(FragmentMasterHome.class, null);
        waitForText(list, "Dana Li");
        clickText(list, "Dana Li");

        Activity detail = next(list);
        assertNotNull(fragment(detail, FragmentMasterDetail.class));
        waitForText(detail, "Dana Li");
        List<String> shown = texts(detail);
        // The texts list goes into the failure message, so a missing entry can be seen next to
        // what was actually shown.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Lawyer", "地区: ShanghaiHuangpu", "300.00",
                "Law", "About the expert", "立即预约")));
        // BOB has not booked this expert, so neither the service section text nor the purchased
        // label may appear.
        assertFalse(shown.contains("About this service") || shown.contains("Purchased"));
        assertTrue(detail.findViewById(R.id.tv_buy).isEnabled());
    }
}

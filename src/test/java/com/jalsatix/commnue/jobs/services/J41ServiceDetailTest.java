/*
 * Opens a service from the list and checks that its detail page shows the price, provider, date
 * range, type and hours with an enabled buy button, and none of the free, purchased or expert
 * labels.
 */
package com.jalsatix.commnue.jobs.services;

import android.app.Activity;

import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.bussiness.fragment.FragmentBussinessDetail;
import com.jalsatix.commnue.modules.bussiness.fragment.FragmentBussinessHome;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class J41ServiceDetailTest extends JobTest {

    @Test
    public void aServiceRowOpensItsPriceProviderTypeAndHours() {
        signIn(ALICE, "secret1");
        Activity list = open(FragmentBussinessHome.class, null);
        waitForText(list, "Company registration");
        clickText(list, "Company registration");

        Activity detail = next(list);
        assertNotNull(fragment(detail, FragmentBussinessDetail.class));
        waitForText(detail, "Company registration");
        List<String> shown = texts(detail);
        // The list's toString is the failure message, so a miss shows every text on the page.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("199.00", "Garden Services Ltd",
                "2024.01.01 - 2030.12.31", "Starting a business", "09:00 - 18:00", "Buy")));
        // Fails if even one of the three labels is shown.
        assertFalse(shown.contains("Free") || shown.contains("Purchased") || shown.contains("About the expert"));
        assertTrue(detail.findViewById(com.jalsatix.commnue.R.id.tv_buy).isEnabled());
    }
}

/*
 * Taps phone numbers on service and expert detail screens and looks at the intents they start. A
 * mobile number, and the hotline row on the expert screen, open the dialer with a tel: URI. A
 * landline number starts no dial intent.
 */
package com.jalsatix.commnue.jobs.services;

import android.app.Activity;
import android.content.Intent;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.bussiness.fragment.FragmentBussinessDetail;
import com.jalsatix.commnue.modules.master.fragment.FragmentMasterDetail;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class J54CallFromServiceOrExpertTest extends JobTest {

    /** The dialer intent the screen started, or null (other intents, such as permission requests, are passed over). */
    private static Intent dial(Activity from) {
        Intent started;
        // Drains the started-activity queue in order and skips non-dial intents; each call uses up
        // what it reads, so a second call on the same activity sees only later starts.
        while ((started = shadowOf(from).getNextStartedActivity()) != null) {
            if (Intent.ACTION_DIAL.equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void aServicesMobileNumberOpensTheDialerButALandlineDoesNot() {
        signIn(ALICE, "secret1");
        Activity landline = open(FragmentBussinessDetail.class, FragmentBussinessDetail.makeArguments(1));
        waitForText(landline, "021-5555-0300");
        click(landline, R.id.tv_phone);
        // Tapping the landline starts no ACTION_DIAL intent, so dial returns null.
        assertNull(dial(landline));

        Activity mobile = open(FragmentBussinessDetail.class, FragmentBussinessDetail.makeArguments(3));
        waitForText(mobile, "13900000300");
        click(mobile, R.id.tv_phone);
        Intent dial = dial(mobile);
        // The dial URI is the number as shown, prefixed with tel:.
        assertEquals("tel:13900000300", dial.getDataString());
    }

    @Test
    public void anExpertsCallUsRowDialsTheHotline() {
        signIn(ALICE, "secret1");
        Activity detail = open(FragmentMasterDetail.class, FragmentMasterDetail.makeArguments(1));
        waitForText(detail, "Dana Li");

        click(detail, R.id.tv_phone_commnue);

        // The expert screen's call-us row dials a fixed hotline number, not a number from the
        // expert's record.
        assertEquals("tel:5550100123", dial(detail).getDataString());
    }
}

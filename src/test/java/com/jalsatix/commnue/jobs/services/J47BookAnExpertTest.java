/*
 * Books the seeded expert as BOB through the detail screen's confirm dialog. It then signs in as
 * the expert and finds BOB's phone number under pending appointments, and not under completed
 * ones. The tab helper is package-visible and is reused by other tests to find one status list
 * inside the appointments screen.
 */
package com.jalsatix.commnue.jobs.services;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.master.fragment.FragmentMasterDetail;
import com.jalsatix.commnue.modules.master.fragment.FragmentMasterOrderHome;
import com.jalsatix.commnue.modules.master.fragment.FragmentMasterOrderPendingList;

import org.junit.Test;

import sandbox.host.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class J47BookAnExpertTest extends JobTest {

    /** The expert's own list of one status, inside the appointments screen. */
    static Fragment tab(Activity orders, Class<?> type) {
        // Scans the child fragments of the hosted fragment and returns the first instance of type.
        // If no tab matches, the test fails with an AssertionError rather than going on with null.
        for (Fragment f : fragmentOf(orders).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    private static Fragment fragmentOf(Activity orders) {
        // The cast requires a support FragmentActivity; the appointments fragment is the one held
        // in fl_detail_container.
        return ((android.support.v4.app.FragmentActivity) orders).getSupportFragmentManager()
                .findFragmentById(R.id.fl_detail_container);
    }

    @Test
    public void aBookedAppointmentShowsAsBookedAndUnderTheExpertsPendingOrders() {
        signIn(BOB, "secret2");
        Activity detail = open(FragmentMasterDetail.class, FragmentMasterDetail.makeArguments(1));
        waitForText(detail, "立即预约");
        click(detail, R.id.tv_buy);
        assertTrue(dialogTexts().contains("您确定与该专家进行预约?"));
        // The positive button confirms the booking, which is then sent to the server.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        // Waiting for the purchased label shows the booking round trip has finished before the old
        // button text is checked.
        waitForText(detail, "Purchased");
        assertFalse(texts(detail).contains("立即预约"));

        // Dana Li, the expert, signs in and opens her appointments.
        signIn("10000", "service");
        Activity orders = open(FragmentMasterOrderHome.class, null);
        Fragment pending = tab(orders, FragmentMasterOrderPendingList.class);
        // The pending list loads on its own, so the test polls until the booker's phone number
        // appears in that tab's view.
        waitFor(() -> Host.visibleTexts(pending.getView()).contains("13800000002"));
        assertFalse(Host.visibleTexts(tab(orders, com.jalsatix.commnue.modules.master.fragment
                .FragmentMasterOrderCompletedList.class).getView()).contains("13800000002"));
    }
}

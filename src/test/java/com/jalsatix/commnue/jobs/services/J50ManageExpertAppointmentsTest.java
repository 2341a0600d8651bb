/*
 * The seeded expert handles one appointment on her appointments pager. On the pending tab she adds
 * a remark through a popup and then completes the appointment. The test follows the order from the
 * pending list to the completed tab and checks both the views and the expert_orders record in the
 * store. Tabs are found with J47BookAnExpertTest.tab, which matches the child fragment by class.
 */
package com.jalsatix.commnue.jobs.services;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.master.fragment.FragmentMasterOrderCompletedList;
import com.jalsatix.commnue.modules.master.fragment.FragmentMasterOrderPendingList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class J50ManageExpertAppointmentsTest extends JobTest {

    @Test
    public void theExpertRemarksOnAPendingAppointmentAndCompletesIt() {
        signIn("10000", "service");
        Activity orders = fromMyCenter("I am an expert");
        ViewPager tabs = (ViewPager) orders.findViewById(R.id.vp_feeds);
        // Tabs: completed, pending, cancelled.
        tabs.setCurrentItem(1);
        // The tab is looked up by fragment class, not by pager position.
        Fragment pending = J47BookAnExpertTest.tab(orders, FragmentMasterOrderPendingList.class);
        // The list loads on its own, so the test polls for the booker's name before reading the
        // appointment time.
        waitFor(() -> Host.visibleTexts(pending.getView()).contains("Alice Chen"));
        assertTrue(Host.visibleTexts(pending.getView()).contains("2024-05-06 10:00"));

        // ll_add opens the remark editor.
        pending.getView().findViewById(R.id.ll_add).performClick();
        // The remark editor is a PopupWindow, reached through the application shadow's latest
        // popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_input)).setText("Call back on Monday");
        // bt_next sends the remark; the list then shows it.
        popup.getContentView().findViewById(R.id.bt_next).performClick();
        waitFor(() -> Host.visibleTexts(pending.getView()).contains("Call back on Monday"));
        // The remark is stored as the first entry of the order's remarks array.
        assertEquals("Call back on Monday", server.getStore().find("expert_orders", 1)
                .getAsJsonArray("remarks").get(0).getAsJsonObject().get("remark").getAsString());

        // tv_complete marks the order completed, and it then drops off the pending list.
        pending.getView().findViewById(R.id.tv_complete).performClick();
        waitFor(() -> !Host.visibleTexts(pending.getView()).contains("Alice Chen"));
        // The status in the store changes to completed.
        assertEquals("completed", server.getStore().find("expert_orders", 1).get("status").getAsString());

        Fragment completed = J47BookAnExpertTest.tab(orders, FragmentMasterOrderCompletedList.class);
        // Position 0 is the completed tab, following the tab order noted above.
        tabs.setCurrentItem(0);
        waitFor(() -> Host.visibleTexts(completed.getView()).contains("Alice Chen"));
        // The completed row carries the status label as well as the booker's name.
        assertTrue(Host.visibleTexts(completed.getView()).contains("已完成"));
    }
}

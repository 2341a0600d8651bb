/*
 * Exercises the print area: the print home screen, the prints manager with its history and
 * documents tabs, the upload source chooser, and list counts after the manager screen comes back.
 * Two tests call backTo and then compare adapter item counts, so they catch rows being added again
 * when the screen returns.
 */
package com.jalsatix.commnue.jobs.print;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.documents.fragments.MyDocumentsFragment;
import com.jalsatix.commnue.modules.print.fragments.FragmentPrintsManager;
import com.jalsatix.commnue.modules.print.fragments.PrintHomeFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A 2000dp screen height gives the RecyclerViews room to lay out more rows. Rows that are never
 * laid out have no views for the text checks to read.
 */
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class J161PrintAndDocumentsTest extends JobTest {

    @Test
    public void printHomeOpensThePrintsManagerWithHistoryAndDocumentTabs() {
        signIn(ALICE, "secret1");
        Activity home = fromMyCenter("Print");
        waitForText(home, "Remaining print points: 382");

        // Tapping the prints entry starts the manager as a new activity, which next picks up.
        click(home, R.id.twdap_prints);
        Activity prints = next(home);

        TabLayout tabs = (TabLayout) prints.findViewById(R.id.tabs);
        assertEquals("Print history", tabs.getTabAt(0).getText().toString());
        assertEquals("My documents", tabs.getTabAt(1).getText().toString());
        // The history page loads asynchronously, so the test waits for the first row before
        // checking the other texts.
        waitForText(prints, "Print: A4 , 黑白 ， 5页");
        assertTrue(texts(prints).contains("Scan: A4 , 黑白 ， 5页"));
        assertTrue(texts(prints).contains("25 points"));
        // Selecting the second tab must move the pager to page 1, and the settle lets the pager
        // switch before the current item is read.
        tabs.getTabAt(1).select();
        Host.settle(300);
        assertEquals(1, ((ViewPager) prints.findViewById(R.id.vp_prints)).getCurrentItem());
        assertTrue(texts(prints).contains("MX - 2018UC_20 GN150925_1637 28564.pdf"));
        assertTrue(texts(prints).contains("256K"));
    }

    @Test
    public void uploadOffersThePictureSources() {
        signIn(ALICE, "secret1");
        Activity home = open(PrintHomeFragment.class, null);

        click(home, R.id.bt_upload);

        // dialogTexts reads the chooser that the upload button shows.
        List<String> choices = dialogTexts();
        assertTrue(choices.toString(), choices.containsAll(Arrays.asList("Camera", "Gallery", "Cancel")));
        // Only the camera, gallery and cancel choices are expected, so an extra sandbox source
        // fails the test.
        assertFalse(choices.contains("Sandbox images"));
    }

    @Test
    public void myDocumentsShowTheSameRowsWhenTheScreenComesBack() {
        signIn(ALICE, "secret1");
        Activity prints = open(FragmentPrintsManager.class, null);
        ((TabLayout) prints.findViewById(R.id.tabs)).getTabAt(1).select();
        Host.settle(300);

        backTo(prints);

        // The manager's pages live in its child fragment manager, so the documents page is found
        // there.
        for (Fragment page : fragment(prints, FragmentPrintsManager.class).getChildFragmentManager().getFragments()) {
            if (page instanceof MyDocumentsFragment) {
                RecyclerView rows = (RecyclerView) page.getView().findViewById(R.id.rv_prints_history);
                // The documents list must still report 11 rows after backTo, so any other count
                // means rows were lost or added twice.
                assertEquals(11, rows.getAdapter().getItemCount());
                return;
            }
        }
        throw new AssertionError("no documents tab");
    }

    @Test
    public void comingBackToThePrintHistoryListsEachRecordOnce() {
        signIn(ALICE, "secret1");
        Activity home = open(PrintHomeFragment.class, null);
        click(home, R.id.twdap_prints);
        Activity prints = next(home);
        waitForText(prints, "Print: A4 , 黑白 ， 5页");
        RecyclerView history = (RecyclerView) prints.findViewById(R.id.rv_prints_history);
        // The count is taken once the first record is visible and compared after backTo, and
        // equality means no record was appended again.
        int records = history.getAdapter().getItemCount();

        backTo(prints);
        assertEquals(records, history.getAdapter().getItemCount());
    }
}

/*
 * Reports a post from its detail screen's options menu and checks that the report popup closes and
 * a toast is shown. The test waits first for the post's text and then for the menu item, since the
 * menu is filled after the screen loads. It then drives the menu and the popup by hand, the way
 * taps would.
 */
package com.jalsatix.commnue.jobs.feeds;

import android.app.Activity;
import android.view.MenuItem;
import android.view.Window;
import android.widget.PopupWindow;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentFeedDetail;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class J99ReportPostTest extends JobTest {

    @Test
    public void reportingThanksTheUserAndClosesThePopup() {
        signIn(ALICE, "secret1");
        Activity detail = open(FragmentFeedDetail.class, FeedDetails.of(1));
        FragmentFeedDetail post = fragment(detail, FragmentFeedDetail.class);
        waitFor(() -> FeedRows.row(post, "Welcome to the community! Ask us anything here.") != null);

        // The null checks cover both a menu not yet created and a menu created without the report
        // item yet.
        waitFor(() -> shadowOf(detail).getOptionsMenu() != null
                && shadowOf(detail).getOptionsMenu().findItem(R.id.feed_report) != null);
        MenuItem report = shadowOf(detail).getOptionsMenu().findItem(R.id.feed_report);
        assertEquals("Report", report.getTitle().toString());
        // Passing FEATURE_OPTIONS_PANEL routes the selection the same way a tap on an options-menu
        // item would.
        detail.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, report);
        // The popup is not part of the activity's views, so it is taken as the newest popup window
        // that the application shadow recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.cv_report).performClick();

        assertFalse(popup.isShowing());
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }
}

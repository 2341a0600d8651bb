package com.jalsatix.commnue.jobs.feeds;

import android.app.Activity;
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

        // No menu of the app holds feed_report: the item is handed to the screen directly.
        shadowOf(detail).clickMenuItem(R.id.feed_report);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.cv_report).performClick();

        assertFalse(popup.isShowing());
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }
}

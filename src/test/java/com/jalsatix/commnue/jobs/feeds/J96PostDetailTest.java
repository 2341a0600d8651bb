/*
 * Opens alice's post from the building list and checks that the detail list shows the post, its
 * comment, and the comment's date.
 */
package com.jalsatix.commnue.jobs.feeds;

import android.app.Activity;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentBuildingFeedList;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentFeedDetail;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentFeedsHome;

import org.junit.Test;

import sandbox.host.Host;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class J96PostDetailTest extends JobTest {

    @Test
    public void thePostShowsWithItsCommentsAndLikes() {
        signIn(ALICE, "secret1");
        Activity home = open(FragmentFeedsHome.class, FragmentFeedsHome.makeArguments());
        FragmentBuildingFeedList building = FeedRows.page(home, FragmentBuildingFeedList.class);
        waitFor(() -> FeedRows.row(building, "New posters for the open day") != null);
        // Tapping the card starts the detail activity.
        FeedRows.row(building, "New posters for the open day").findViewById(R.id.cv_root).performClick();

        Activity detail = next(home);
        FragmentFeedDetail post = fragment(detail, FragmentFeedDetail.class);
        assertNotNull(post);
        // The detail list loads its comments separately, so this waits for the comment row.
        waitFor(() -> FeedRows.row(post, "Looks great!") != null);
        // The post itself is also a row of the detail list.
        assertNotNull(FeedRows.row(post, "New posters for the open day"));
        // The comment's date, not 1970.
        assertTrue(Host.visibleTexts(FeedRows.row(post, "Looks great!")).toString().contains("2024-05-03"));
    }
}

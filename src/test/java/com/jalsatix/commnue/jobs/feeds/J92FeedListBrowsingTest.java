/*
 * Walks both feed tabs on the home screen: the building tab shows alice's post with its date and
 * not the welcome post, and the buddies tab shows the welcome post. Tapping that row's card opens
 * the post's detail screen.
 */
package com.jalsatix.commnue.jobs.feeds;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentBuddiesFeedList;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentBuildingFeedList;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentFeedDetail;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentFeedsHome;

import org.junit.Test;

import sandbox.host.Host;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class J92FeedListBrowsingTest extends JobTest {

    /**
     * The service account's post, used on both tabs.
     */
    private static final String WELCOME = "Welcome to the community! Ask us anything here.";

    @Test
    public void eachTabListsItsFeedsAndARowOpensThePost() {
        signIn(ALICE, "secret1");
        Activity home = open(FragmentFeedsHome.class, FragmentFeedsHome.makeArguments());
        // The building tab: posts of the people in alice's building (the service account is elsewhere).
        FragmentBuildingFeedList building = FeedRows.page(home, FragmentBuildingFeedList.class);
        waitFor(() -> FeedRows.row(building, "New posters for the open day") != null);
        // row() scans every row of the building tab before returning null.
        assertNull(FeedRows.row(building, WELCOME));
        // The post's day (May 3rd), not 1970's "01-01".
        assertTrue(Host.visibleTexts(FeedRows.row(building, "New posters for the open day")).contains("05-03"));

        // The buddies tab: alice's and her buddy's (the service account's) posts.
        ((ViewPager) home.findViewById(R.id.vp_feeds)).setCurrentItem(1);
        FragmentBuddiesFeedList buddies = FeedRows.page(home, FragmentBuddiesFeedList.class);
        // The buddies page is looked up after the pager moves to index 1, then its rows are waited
        // on.
        waitFor(() -> FeedRows.row(buddies, WELCOME) != null);

        // cv_root is the row's card; tapping it starts the detail screen.
        FeedRows.row(buddies, WELCOME).findViewById(R.id.cv_root).performClick();
        assertNotNull(fragment(next(home), FragmentFeedDetail.class));
    }
}

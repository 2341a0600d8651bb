/*
 * Opens one user's post list and checks that it holds that user's welcome post and not alice's
 * post.
 */
package com.jalsatix.commnue.jobs.feeds;

import android.app.Activity;

import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentUserFeedList;

import org.junit.Test;

import static org.junit.Assert.assertNull;

public class J102OneUsersPostsTest extends JobTest {

    @Test
    public void onlyThatUsersPostsAreListed() {
        signIn(ALICE, "secret1");
        // User 3 is the author of the welcome post.
        Activity posts = open(FragmentUserFeedList.class, FragmentUserFeedList.makeArguments(3));
        FragmentUserFeedList list = fragment(posts, FragmentUserFeedList.class);

        waitFor(() -> FeedRows.row(list, "Welcome to the community! Ask us anything here.") != null);
        // Alice's post belongs to another user, so row() scans every position and returns null.
        assertNull(FeedRows.row(list, "New posters for the open day"));
    }
}

/*
 * Clicks the like control on the home screen twice and checks that its count goes from 1 to 2 and
 * back to 1. It also checks that the like rows of user 1 in the store go from 1 to 0.
 */
package com.jalsatix.commnue.jobs.feeds;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentFeedsHome;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class J93LikeUnlikeTest extends JobTest {

    @Test
    public void likingCountsUpAndUnlikingCountsDown() {
        signIn(ALICE, "secret1");
        Activity home = open(FragmentFeedsHome.class, FragmentFeedsHome.makeArguments());
        waitForText(home, "New posters for the open day");
        // Activity.findViewById returns the first matching view, so both the likes control and its
        // count come from the first row that has one.
        View likes = home.findViewById(R.id.fiv_likes);
        TextView count = (TextView) likes.findViewById(R.id.tv_value);
        // One like before alice acts.
        assertEquals("1", count.getText().toString());

        likes.performClick();
        waitFor(() -> "2".equals(count.getText().toString()));
        // Exactly one like row by user 1 after the first click.
        assertEquals(1, server.getStore().where("likes", "user_id", 1).size());

        likes.performClick();
        waitFor(() -> "1".equals(count.getText().toString()));
        // The second click removes that like row again.
        assertEquals(0, server.getStore().where("likes", "user_id", 1).size());
    }
}

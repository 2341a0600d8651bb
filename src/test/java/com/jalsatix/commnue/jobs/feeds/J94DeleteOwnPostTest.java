package com.jalsatix.commnue.jobs.feeds;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentBuddiesFeedList;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentBuildingFeedList;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentFeedsHome;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class J94DeleteOwnPostTest extends JobTest {

    @Test
    public void theAuthorDeletesHerPostAfterConfirming() {
        signIn(ALICE, "secret1");
        Activity home = open(FragmentFeedsHome.class, FragmentFeedsHome.makeArguments());
        FragmentBuildingFeedList building = FeedRows.page(home, FragmentBuildingFeedList.class);
        waitFor(() -> FeedRows.row(building, "New posters for the open day") != null);

        FeedRows.row(building, "New posters for the open day").findViewById(R.id.tv_time).performClick();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        waitFor(() -> FeedRows.row(building, "New posters for the open day") == null);
        assertNull(server.getStore().find("feeds", 2));
    }

    @Test
    public void someoneElsesPostOffersNoDelete() {
        signIn(ALICE, "secret1");
        Activity home = open(FragmentFeedsHome.class, FragmentFeedsHome.makeArguments());
        FragmentBuddiesFeedList buddies = FeedRows.page(home, FragmentBuddiesFeedList.class);
        String welcome = "Welcome to the community! Ask us anything here.";
        waitFor(() -> FeedRows.row(buddies, welcome) != null);

        View time = FeedRows.row(buddies, welcome).findViewById(R.id.tv_time);
        time.performClick();

        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, server.getStore().where("feeds", row -> true).size());
    }
}

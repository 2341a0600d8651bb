/*
 * Deletes alice's post 2 through the building list's confirmation dialog. Checks that it leaves
 * the store, and that local feed notifications for it are dropped while the others stay in order.
 * A third test shows that tapping someone else's post opens no dialog and deletes nothing.
 */
package com.jalsatix.commnue.jobs.feeds;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.caltevan.akario.db.FeedsNotificationDB;
import com.caltevan.models.FeedNotificationModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentBuddiesFeedList;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentBuildingFeedList;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentFeedsHome;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class J94DeleteOwnPostTest extends JobTest {

    /** Alice deletes her post (feed 2) from the building's feed, confirming it. */
    private void deleteTheOpenDayPosters() {
        Activity home = open(FragmentFeedsHome.class, FragmentFeedsHome.makeArguments());
        FragmentBuildingFeedList building = FeedRows.page(home, FragmentBuildingFeedList.class);
        waitFor(() -> FeedRows.row(building, "New posters for the open day") != null);

        // The time label of alice's own row opens the delete confirmation.
        FeedRows.row(building, "New posters for the open day").findViewById(R.id.tv_time).performClick();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        // The row only goes away after the server confirms the delete, so this waits for it.
        waitFor(() -> FeedRows.row(building, "New posters for the open day") == null);
    }

    @Test
    public void theAuthorDeletesHerPostAfterConfirming() {
        signIn(ALICE, "secret1");
        deleteTheOpenDayPosters();
        // The store no longer holds a feed with id 2.
        assertNull(server.getStore().find("feeds", 2));
    }

    @Test
    public void deletingAPostDropsItsNotificationsAndKeepsTheOthers() throws Exception {
        signIn(ALICE, "secret1");
        FeedsNotificationDB notifications = new FeedsNotificationDB(RuntimeEnvironment.getApplication());
        // Three notifications: two for feed 1 (times 5 and 7) and one for feed 2 (time 6).
        notifications.insertFeedsNotification(new JSONObject("{\"feedId\":1,\"action\":\"comment\",\"comment\":\"Nice\",\"time\":\"5\"}"));
        notifications.insertFeedsNotification(new JSONObject("{\"feedId\":2,\"action\":\"like\",\"time\":\"6\"}"));
        notifications.insertFeedsNotification(new JSONObject("{\"feedId\":1,\"action\":\"like\",\"time\":\"7\"}"));

        deleteTheOpenDayPosters();
        // Gives the notification cleanup time to finish after the row is gone.
        Host.settle(200);

        List<FeedNotificationModel> left = notifications.getAllFeedsNotifications();
        // Only the two feed-1 notifications remain.
        assertEquals(2, left.size());
        // The remaining notifications come back with time 7 first and time 5 second, the reverse
        // of the order they were inserted.
        assertEquals("7", left.get(0).getTime());
        assertEquals("5", left.get(1).getTime());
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

        // Passes whether no dialog was ever made or an earlier one is no longer showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // Both feeds are still in the store.
        assertEquals(2, server.getStore().where("feeds", row -> true).size());
    }
}

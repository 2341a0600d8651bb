/*
 * Checks that bob's comment on alice's post 2 reaches her feeds home as a banner, and that the
 * banner leads to a notifications list. A row in that list opens the post's detail screen, whose
 * arguments carry the notification.
 */
package com.jalsatix.commnue.jobs.feeds;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentFeedDetail;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentFeedsHome;

import org.junit.Test;

import sandbox.host.Host;
import sandbox.xmpp.XmppServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class J101FeedNotificationsTest extends JobTest {

    @Test
    public void aCommentOnMyPostIsListedAndOpensThePost() throws Exception {
        signIn(ALICE, "secret1");
        Activity home = open(FragmentFeedsHome.class, FragmentFeedsHome.makeArguments());
        // Bob's comment is only sent once the chat server reports alice online.
        waitFor(() -> XmppServer.isOnline("alice"));
        // bob, on his phone, comments on alice's post.
        callAs(BOB, "POST", "/client/feeds/2/comments", "{\"payload\":\"Great colours\"}");
        View banner = home.findViewById(R.id.tv_notification_banner);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);

        banner.performClick();
        Activity notifications = next(home);
        RecyclerView rows = (RecyclerView) notifications.findViewById(R.id.rv_items);
        // Exactly one row, for the single comment.
        waitFor(() -> rows.getChildCount() == 1);
        assertTrue(texts(notifications).contains("Great colours"));
        // The row fetches the post it is about before it can open it.
        Host.settle(500);

        rows.getChildAt(0).findViewById(R.id.ll_root).performClick();
        FragmentFeedDetail post = fragment(next(notifications), FragmentFeedDetail.class);
        // The detail screen was opened from a notification, so its arguments hold a serialized
        // notification under this key.
        assertNotNull(post.getArguments().getSerializable("feed_notification"));
        // The detail list shows the text of the post that was commented on.
        waitFor(() -> FeedRows.row(post, "New posters for the open day") != null);
    }
}

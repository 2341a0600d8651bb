/*
 * Covers the feeds home's notification banner, its add button, and its tab pager after the home
 * fragment's view is destroyed and rebuilt. Bob's server calls produce notifications for alice
 * once she is online. The banner text is matched against the plural resource for two
 * notifications.
 */
package com.jalsatix.commnue.jobs.feeds;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentCreateFeed;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentFeedsHome;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentFeedsNotifications;

import org.junit.Test;

import sandbox.host.Host;
import sandbox.xmpp.XmppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class J91FeedsHomeTest extends JobTest {

    @Test
    public void theBannerCountsNotificationsAndOpensThem() throws Exception {
        signIn(ALICE, "secret1");
        Activity home = open(FragmentFeedsHome.class, FragmentFeedsHome.makeArguments());
        waitForText(home, "New posters for the open day");
        // The notifications are only triggered after alice is online.
        waitFor(() -> XmppServer.isOnline("alice"));
        TextView banner = (TextView) home.findViewById(R.id.tv_notification_banner);
        // The banner stays hidden until a notification arrives.
        assertEquals(View.GONE, banner.getVisibility());

        // bob, on his phone, comments on alice's post and likes it.
        callAs(BOB, "POST", "/client/feeds/2/comments", "{\"payload\":\"Great colours\"}");
        // A like carries no body, so null is passed.
        callAs(BOB, "POST", "/client/feeds/2/likes", null);

        // Quantity 2 picks the plural form and the second 2 fills its number, giving the exact
        // text for two notifications.
        String two = home.getResources().getQuantityString(R.plurals.str_feeds_notifications, 2, 2);
        // Waits for both visibility and text, since the banner can show before the second
        // notification is counted.
        waitFor(() -> banner.getVisibility() == View.VISIBLE && two.equals(banner.getText().toString()));
        banner.performClick();
        assertNotNull(fragment(next(home), FragmentFeedsNotifications.class));
    }

    @Test
    public void theAddButtonOpensTheNewPost() {
        signIn(ALICE, "secret1");
        Activity home = open(FragmentFeedsHome.class, FragmentFeedsHome.makeArguments());

        click(home, R.id.fab_add);

        assertNotNull(fragment(next(home), FragmentCreateFeed.class));
    }

    @Test
    public void theNextTabOpensOnceTheHomeViewIsMadeAgain() {
        signIn(ALICE, "secret1");
        Activity home = open(FragmentFeedsHome.class, FragmentFeedsHome.makeArguments());
        waitForText(home, "New posters for the open day");
        // Another screen over it on the back stack and back: the view is made again.
        FragmentManager manager = ((FragmentActivity) home).getSupportFragmentManager();
        FragmentFeedsHome feeds = fragment(home, FragmentFeedsHome.class);
        // Detaching destroys the fragment's view and attaching makes it again; commitNow runs each
        // step at once, in that order.
        manager.beginTransaction().detach(feeds).commitNow();
        manager.beginTransaction().attach(feeds).commitNow();
        Host.settle(300);

        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_feeds);
        // Index 1 is the second tab.
        pager.setCurrentItem(1);
        Host.settle(300);
        // The second tab's fragment must be resumed after the switch, not merely created.
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(1).isResumed());
    }
}

/*
 * Checks the my-rooms screen. Rooms of paid orders are listed with their start day and the user's
 * role, and tapping the owner's room starts its order page. For an invited user the same room is
 * marked invited, and tapping it shows a toast and starts nothing. The two tests differ only in
 * who signs in, ALICE or BOB, over the same seed.
 */
package com.jalsatix.commnue.jobs.orders;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.orders.fragments.FragmentMyRoomOrders;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class J118MyRoomsTest extends JobTest {

    @Test
    public void theRoomsOfPaidOrdersAreListedAndOpenTheirOrder() {
        signIn(ALICE, "secret1");
        Activity rooms = open(FragmentMyRoomOrders.class, null);
        // Waiting for the room name makes sure the list has arrived before the absence check
        // below, which would otherwise also pass on an empty list.
        waitForText(rooms, "Meeting room A");
        // Only the paid order is a room in use; the unpaid hot desk is not.
        assertFalse(texts(rooms).contains("Hot desk 12"));
        // Its start day (not 1970) and alice's role: she made the order.
        assertTrue(texts(rooms).toString(), texts(rooms).toString().contains("2030/05/"));
        assertTrue(texts(rooms).contains("Owner"));

        clickText(rooms, "Meeting room A");

        Intent[] page = new Intent[1];
        waitFor(() -> (page[0] = Host.nextStarted(rooms)) != null);
        Bundle args = page[0].getBundleExtra("detail_fragment_args");
        // orderid=1 is the seeded paid order behind the room, and the title passed along is the
        // room name.
        assertEquals(server.getBaseUrl() + "/mobile/order?ptype=order&orderid=1",
                args.getString(FragmentWebView.CURRENT_URL));
        assertEquals("Meeting room A", args.getString(FragmentWebView.DEFAULT_TITLE));
    }

    @Test
    public void aRoomIAmInvitedToIsMarkedSoAndOpensNoOrder() {
        // Alice's meeting invites bob (seed).
        signIn(BOB, "secret2");
        Activity rooms = open(FragmentMyRoomOrders.class, null);
        waitForText(rooms, "Invited");

        clickText(rooms, "Meeting room A");
        // The expected text is read from the app's string resource, so the check follows any
        // change of wording.
        assertEquals(rooms.getString(R.string.sb_sandbox_invited_from_other), ShadowToast.getTextOfLatestToast());
        // A null next-started intent proves that the tap opened no page.
        assertNull(Host.nextStarted(rooms));
    }
}

package com.jalsatix.commnue.jobs.orders;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.orders.fragments.FragmentMyRoomOrders;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;

import org.junit.Test;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class J118MyRoomsTest extends JobTest {

    @Test
    public void theRoomsOfPaidOrdersAreListedAndOpenTheirOrder() {
        signIn(ALICE, "secret1");
        Activity rooms = open(FragmentMyRoomOrders.class, null);
        waitForText(rooms, "Meeting room A");
        // Only the paid order is a room in use; the unpaid hot desk is not.
        assertFalse(texts(rooms).contains("Hot desk 12"));

        clickText(rooms, "Meeting room A");

        Intent[] page = new Intent[1];
        waitFor(() -> (page[0] = Host.nextStarted(rooms)) != null);
        Bundle args = page[0].getBundleExtra("detail_fragment_args");
        assertEquals(server.getBaseUrl() + "/mobile/order?ptype=order&orderid=1",
                args.getString(FragmentWebView.CURRENT_URL));
        assertEquals("Meeting room A", args.getString(FragmentWebView.DEFAULT_TITLE));
    }
}

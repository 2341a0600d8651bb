/*
 * Drives the events home screen against the test server's data. The first test checks that the
 * unfiltered list has three rows, that the status filter popup narrows it to one, and that tapping
 * an event starts a web page whose URL points at that event's detail. The second test seeds ten
 * copies of event 1 and checks that scrolling to the end loads a further page of rows.
 */
package com.jalsatix.commnue.jobs.services;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.event.fragment.FragmentEventsHome;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;

import org.junit.Test;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class J44EventsTest extends JobTest {

    @Test
    public void eventsAreListedFilteredByStatusAndOpenTheirPage() {
        signIn(ALICE, "secret1");
        Activity list = open(FragmentEventsHome.class, null);
        waitForText(list, "Open day");
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("Design talk", "报名中", "2030-06-01 10:00--16:00")));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_items);
        // The adapter count is read as well as the visible texts, so rows that are not drawn are
        // still counted.
        assertEquals(3, rows.getAdapter().getItemCount());

        click(list, R.id.rl_bussiness_type);
        // All, preheating, registering, registration closed.
        clickPopupItem(R.id.rv_items, 1);
        // The test waits for the other event to vanish, so the filtered reload has finished before
        // the row count is read.
        waitFor(() -> !texts(list).contains("Open day"));
        assertTrue(texts(list).contains("Design talk"));
        assertEquals(1, rows.getAdapter().getItemCount());

        clickText(list, "Design talk");
        Intent[] page = new Intent[1];
        // The one-element array lets the lambda keep the started intent, because a lambda may only
        // read effectively final locals; waitFor polls until Host.nextStarted returns one.
        waitFor(() -> (page[0] = Host.nextStarted(list)) != null);
        assertEquals(server.getBaseUrl() + "/event?ptype=detail&id=2",
                page[0].getBundleExtra("detail_fragment_args").getString(FragmentWebView.CURRENT_URL));

        // registration closed
        click(list, R.id.rl_bussiness_type);
        // Index 3 is the last popup item, following the order in the comment on the first popup
        // click.
        clickPopupItem(R.id.rv_items, 3);
        waitForText(list, "Startup pitch night");
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void scrollingToTheEndListsTheNextPage() {
        for (int i = 0; i < 10; i++) {
            JsonObject event = server.getStore().find("events", 1).deepCopy();
            event.addProperty("name", "Event " + i);
            server.getStore().insert("events", event);
        }
        signIn(ALICE, "secret1");
        Activity list = open(FragmentEventsHome.class, null);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_items);
        // The first page stops at ten rows even though the store now holds more events.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);

        rows.smoothScrollToPosition(9);

        // Scrolling to position 9 reaches the end and loads the next page: the three rows of the
        // first test's list plus ten copies make thirteen.
        waitFor(() -> rows.getAdapter().getItemCount() == 13);
    }
}

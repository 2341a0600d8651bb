/*
 * Opens building 3's detail and checks that its room-type row and its all-products row each start
 * the web-view screen at a booking URL that carries that building id.
 */
package com.jalsatix.commnue.jobs.spaces;

import android.app.Activity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class J35AllSpacesTest extends SpacesJobTest {

    @Test
    public void aRoomTypeOpensItsQuickBookingAndTheProductCountAllSpaces() {
        Activity detail = openBuilding(3, "Chaoyang Hub");

        clickText(detail, "Meeting room");
        String url = nextWebUrl(detail);
        // The check stops at lang=, so the language value after it is not tested.
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/mobile/book?ptype=list&type=meeting&buildingid=3&lang="));

        clickText(detail, "All products (6)");
        url = nextWebUrl(detail);
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/mobile/book?ptype=spaces&buildingid=3&lang="));
    }
}

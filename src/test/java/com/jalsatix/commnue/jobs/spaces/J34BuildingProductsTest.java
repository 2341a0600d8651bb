/*
 * Opens building 1 and checks which products its tab lists, then taps a meeting room and checks
 * that it reaches that product's web booking page.
 */
package com.jalsatix.commnue.jobs.spaces;

import android.app.Activity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class J34BuildingProductsTest extends SpacesJobTest {

    @Test
    public void aRecommendedProductOpensItsBookingPage() {
        Activity detail = openBuilding(1, "Garden Tower");
        waitForText(detail, "Meeting room A");
        // Member-card products come first; products not recommended for sale stay off the tab.
        assertTrue(texts(detail).contains("Garden monthly pass"));
        assertFalse(texts(detail).contains("Hot desk 12"));

        clickText(detail, "Meeting room A");

        String url = nextWebUrl(detail);
        // Only the prefix is compared, so any lang value after it is accepted.
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/book?ptype=detail&productid=1&lang="));
    }
}

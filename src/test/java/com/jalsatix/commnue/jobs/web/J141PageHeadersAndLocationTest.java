/*
 * Checks two JavaScript bridges a page can call. The http_headers object returns the app's
 * basic-auth Authorization value, and the bridge returns the saved location as JSON with lat and
 * long keys. After following a link to another site in the same view, the header lookup yields
 * null.
 */
package com.jalsatix.commnue.jobs.web;

import android.app.Activity;

import com.caltevan.akario.controller.AuthController;
import com.jalsatix.commnue.SandboxSharedPreferences;
import com.jalsatix.commnue.modules.location.models.LocationModel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class J141PageHeadersAndLocationTest extends WebJobTest {

    @Test
    public void aPageReadsTheAppsAuthHeaderAndWhereTheUserIs() throws Exception {
        signIn(ALICE, "secret1");
        // The location is saved before the page opens; the model's third and fourth arguments come
        // back as long 121.4 and lat 31.2.
        SandboxSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).saveMapLocationInfo(
                new LocationModel("Shanghai", "021", 121.4, 31.2, "Nanjing Road", "Shanghai", 5).toString());
        Activity page = openPage("/mobile/home");
        // The page start is signalled for the app's own URL before any bridge is called.
        pageStarts(page, server.getBaseUrl() + "/mobile/home");

        assertEquals(AuthController.getBasicAuth(page), call(page, "http_headers", "getHeader", "Authorization"));
        JSONObject location = new JSONObject((String) callBridge(page, "getCurrentLocationOfUser"));
        assertEquals(31.2, location.getDouble("lat"), 1e-9);
        assertEquals(121.4, location.getDouble("long"), 1e-9);
    }

    @Test
    public void aPageOfAnotherSiteInTheSameViewGetsNoHeader() {
        signIn(ALICE, "secret1");
        Activity page = openPage("/mobile/home");

        followLink(page, "https://example.org/offer");

        // The result is null rather than a value, so the header is withheld entirely from the
        // foreign page.
        assertNull(call(page, "http_headers", "getHeader", "Authorization"));
    }
}

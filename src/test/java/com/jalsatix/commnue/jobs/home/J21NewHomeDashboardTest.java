/*
 * Checks the new main screen's home tab. Seeded banners, quick icons, hot spaces and hot events
 * appear from the server. Spaces show no distance when the device has no position, and cached rows
 * stay with a stopped spinner once the server is down. A fixed latitude and longitude are set as
 * system properties before each test and cleared after it, so the position never leaks into other
 * test classes.
 */
package com.jalsatix.commnue.jobs.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home tab fills its rows from the server (a tall screen shows every row). */
@Config(qualifiers = "h2000dp")
public class J21NewHomeDashboardTest extends JobTest {

    /**
     * Runs before every test, so a test that needs no position must clear it itself, as
     * withoutAPositionTheSpacesShowNoDistance does.
     */
    @Before
    public void placeTheDevice() {
        System.setProperty("sandbox.location.lat", "31.2304");
        System.setProperty("sandbox.location.lng", "121.4737");
    }

    @After
    public void clearThePlace() {
        System.clearProperty("sandbox.location.lat");
        System.clearProperty("sandbox.location.lng");
    }

    private Activity home() {
        return Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
    }

    @Test
    public void homeShowsTheSeededBannersIconsHotSpacesAndHotEvents() {
        signIn(ALICE, "secret1");
        Activity main = home();

        waitForText(main, "Harbour Centre");
        waitForText(main, "Open day");
        List<String> texts = texts(main);
        assertTrue(texts.toString(), texts.contains("Garden Tower"));
        assertTrue(texts.contains("找空间"));
        assertTrue(texts.toString(), texts.toString().contains("Welcome to the community"));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main)).getAdapter().getCount());
    }

    @Test
    public void withoutAPositionTheSpacesShowNoDistance() {
        // Called as a plain method here to drop the position that placeTheDevice has just set.
        clearThePlace();
        signIn(ALICE, "secret1");
        Activity main = home();
        waitForText(main, "找空间");

        clickText(main, "找空间");

        Activity spaces = next(main);
        // The regex below needs a number starting with 1 to 9 in front of " km", so "3 km" or "12
        // km" would match and "0 km" would not. String.matches must cover the whole joined text,
        // hence the .* at both ends.
        waitForText(spaces, "Harbour Centre");
        // no distance from 0°,0° (the app shows 0 as "0 km")
        assertFalse(texts(spaces).toString(), texts(spaces).toString().matches(".*\\b[1-9]\\d* km.*"));
    }

    @Test
    public void withoutTheServerTheLastRowsAreShownAndTheSpinnerStops() {
        signIn(ALICE, "secret1");
        Activity first = home();
        waitForText(first, "Open day");
        // The server stops after the first screen has loaded, so the second launch can only show
        // rows kept from that first load.
        server.stop();

        Activity again = home();
        // Gives the failing requests a second to end, so the spinner check sees the state after
        // them rather than a request still in flight.
        Host.settle(1000);
        assertTrue(texts(again).contains("Open day"));
        assertTrue(texts(again).contains("Garden Tower"));
        assertFalse(((SwipeRefreshLayout) again.findViewById(R.id.srl_refresh_layout)).isRefreshing());
    }
}

/*
 * Checks two icons of the older dashboard. "Map" opens the buildings list in the non-collapsing
 * menu activity, and "News" opens the web view at the news page with the cookies its entry
 * carries. Both tests share one helper that signs in, launches the screen and waits until the
 * icons are drawn.
 */
package com.jalsatix.commnue.jobs.home;

import android.app.Activity;
import android.content.Intent;

import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.buildings.fragments.FragmentBuildingsHome;
import com.jalsatix.commnue.modules.main.activities.MainActivity;
import com.jalsatix.commnue.modules.menus.models.CookieInfo;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.ui.activities.MenuActivityNoCollapsing;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@Config(qualifiers = "w480dp")
public class J26OldDashboardLocationIconTest extends JobTest {

    private Activity dashboard() {
        signIn(ALICE, "secret1");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Waiting for the "Map" label means the dashboard icons have been drawn before either test
        // clicks.
        waitForText(main, "Map");
        return main;
    }

    @Test
    public void theLocationIconOpensTheBuildingsWithTheMapMenu() {
        Activity main = dashboard();
        clickText(main, "Map");

        Activity buildings = next(main);
        // The exact class is compared, so a subclass of the menu activity would fail here.
        assertEquals(MenuActivityNoCollapsing.class, buildings.getClass());
        assertNotNull(fragment(buildings, FragmentBuildingsHome.class));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aWebIconOpensItsPageWithItsCookies() {
        Activity main = dashboard();
        clickText(main, "News");

        FragmentWebView web = fragment(next(main), FragmentWebView.class);
        assertEquals(server.getBaseUrl() + "/mobile/news", web.getArguments().getString(FragmentWebView.CURRENT_URL));
        // The cookies travel as a Serializable list, and this unchecked cast is why the method
        // suppresses that warning. get(0) throws if the list is empty.
        ArrayList<CookieInfo> cookies = (ArrayList<CookieInfo>) web.getArguments().getSerializable(FragmentWebView.DEFAULT_COOKIES);
        assertEquals("btype", cookies.get(0).getKey());
        assertEquals("all", cookies.get(0).getValue());
    }
}

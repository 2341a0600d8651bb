/*
 * Checks the older main screen's dashboard. Once the "Spring offer" banner text appears, the icon
 * labels "Map" and "News" must also be shown. Tapping the banner opens the web view at the news
 * page on the server's base URL.
 */
package com.jalsatix.commnue.jobs.home;

import android.app.Activity;
import android.content.Intent;

import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.main.activities.MainActivity;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MainActivity's dashboard is built from the server's "home" menu. */
@Config(qualifiers = "w480dp-h2000dp")
public class J25OldHomeDashboardTest extends JobTest {

    @Test
    public void theHomeMenuGivesTheIconsAndBannersAndABannerOpensItsPage() {
        signIn(ALICE, "secret1");
        // The launch uses MainActivity and not NewMainActivity, so this test covers the dashboard
        // of the older screen.
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitForText(main, "Spring offer");
        List<String> texts = texts(main);
        assertTrue(texts.toString(), texts.contains("Map"));
        assertTrue(texts.contains("News"));

        clickText(main, "Spring offer");

        FragmentWebView web = fragment(next(main), FragmentWebView.class);
        // The whole URL is compared as a string, so both the base URL and the path must match
        // exactly.
        assertEquals(server.getBaseUrl() + "/mobile/news", web.getArguments().getString(FragmentWebView.CURRENT_URL));
    }
}

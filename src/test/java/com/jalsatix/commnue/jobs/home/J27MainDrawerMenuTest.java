/*
 * Opens the older main screen's drawer and checks that its menu entries are shown. It also checks
 * that a list row and an icon each open their own screen. Each test gets the opened drawer from
 * one shared helper.
 */
package com.jalsatix.commnue.jobs.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.buddies.fragments.FragmentContactList;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentFeedsHome;
import com.jalsatix.commnue.modules.main.activities.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import sandbox.host.Host;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** MainActivity's drawer: the signed-in user's header over the server's "main" menu. */
@Config(qualifiers = "h2000dp")
public class J27MainDrawerMenuTest extends JobTest {

    private Activity drawer() {
        signIn(ALICE, "secret1");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer was opened without animation on the line above, so this wait covers only the
        // menu being drawn. "Contacts" shows once the entries are in place.
        waitForText(main, "Contacts");
        return main;
    }

    @Test
    public void aListRowOpensItsScreen() {
        Activity main = drawer();
        List<String> texts = texts(main);
        assertTrue(texts.toString(), texts.contains("Feeds"));
        assertTrue(texts.contains("Members"));

        clickText(main, "Feeds");

        // Only the fragment class of the next screen is checked, not the activity that holds it.
        assertNotNull(fragment(next(main), FragmentFeedsHome.class));
    }

    @Test
    public void anIconOpensItsScreen() {
        Activity main = drawer();

        clickText(main, "Contacts");

        assertNotNull(fragment(next(main), FragmentContactList.class));
    }
}

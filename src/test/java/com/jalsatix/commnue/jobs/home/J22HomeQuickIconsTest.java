/*
 * Checks that the "找空间" quick icon on the home tab opens a screen that holds the spaces list
 * fragment.
 */
package com.jalsatix.commnue.jobs.home;

import android.app.Activity;
import android.content.Intent;

import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.buildings.fragments.FragmentCommunitiesHome;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sandbox.host.Host;

import static org.junit.Assert.assertNotNull;

public class J22HomeQuickIconsTest extends JobTest {

    /**
     * Signs in before the launch and waits for the icon's label, so the click never lands on a
     * home tab that is still loading.
     */
    private Activity home() {
        signIn(ALICE, "secret1");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
        waitForText(main, "找空间");
        return main;
    }

    @Test
    public void findSpacesOpensTheSpacesList() {
        Activity main = home();
        clickText(main, "找空间");

        assertNotNull(fragment(next(main), FragmentCommunitiesHome.class));
    }
}

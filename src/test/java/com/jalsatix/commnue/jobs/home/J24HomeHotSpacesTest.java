/*
 * Checks that a hot space on the home tab shows its distance from the device and opens the detail
 * of its building. The position is set inside the test and cleared after it, so other tests see no
 * position.
 */
package com.jalsatix.commnue.jobs.home;

import android.app.Activity;
import android.content.Intent;

import com.caltevan.models.BuildingModel;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.buildings.fragments.FragmentBuildingDetail;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "h2000dp")
public class J24HomeHotSpacesTest extends JobTest {

    @After
    public void clearThePlace() {
        System.clearProperty("sandbox.location.lat");
        System.clearProperty("sandbox.location.lng");
    }

    @Test
    public void aHotSpaceOpensItsBuildingDetail() {
        // Set before the launch so that the home rows load with a position already present.
        System.setProperty("sandbox.location.lat", "31.2304");
        System.setProperty("sandbox.location.lng", "121.4737");
        signIn(ALICE, "secret1");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
        waitForText(main, "Harbour Centre");
        // Harbour Centre is about 1 km from the device.
        assertTrue(texts(main).toString(), texts(main).contains("1 km"));

        clickText(main, "Harbour Centre");

        FragmentBuildingDetail detail = fragment(next(main), FragmentBuildingDetail.class);
        // The building handed to the detail screen must be the one behind the tapped row, which
        // has id 2 in the seed.
        assertEquals(2, ((BuildingModel) detail.getArguments().getSerializable("building")).getId());
    }
}

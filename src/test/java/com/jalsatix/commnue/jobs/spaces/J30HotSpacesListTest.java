/*
 * Saves a map location before opening the spaces home, so the list can show each space's distance
 * from it. The test then taps a space and checks that its detail screen opens with the address.
 */
package com.jalsatix.commnue.jobs.spaces;

import android.app.Activity;

import com.jalsatix.commnue.SandboxSharedPreferences;
import com.jalsatix.commnue.modules.buildings.fragments.FragmentBuildingDetail;
import com.jalsatix.commnue.modules.buildings.fragments.FragmentCommunitiesHome;
import com.jalsatix.commnue.modules.location.models.LocationModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class J30HotSpacesListTest extends SpacesJobTest {

    @Test
    public void theListShowsTheSpacesAndOpensOne() {
        signIn(ALICE, "secret1");
        // The LocationModel is saved as its string form in the sandbox preferences before the
        // screen opens, because distances are measured from these coordinates.
        SandboxSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).saveMapLocationInfo(
                new LocationModel("Shanghai", "021", 121.4737, 31.2304, "", "Shanghai", 5).toString());
        Activity home = open(FragmentCommunitiesHome.class, null);
        waitForText(home, "Harbour Centre");
        // Harbour Centre is about 1 km from the saved place.
        assertTrue(texts(home).toString(), texts(home).contains("1 km"));

        clickText(home, "Harbour Centre");

        // next returns the activity started by the tap, and it must host FragmentBuildingDetail.
        Activity detail = next(home);
        assertNotNull(fragment(detail, FragmentBuildingDetail.class));
        waitForText(detail, "8 Harbour Street, Huangpu");
    }
}

/*
 * Switches the building search to its map view with a toolbar action, opens a building from the
 * map's row, and checks the detail screen.
 */
package com.jalsatix.commnue.jobs.spaces;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.widget.ViewFlipper;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.fragments.FragmentBuildingDetail;

import org.junit.Test;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class J32MapViewTest extends SpacesJobTest {

    @Test
    public void theMapSwitchShowsTheBuildingsByPlace() {
        Activity search = openSearch();
        waitForText(search, "Chaoyang Hub");

        ((Toolbar) search.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_map_switch, 0);
        // Host.settle lets the switch finish before the flipper's displayed child is read.
        Host.settle(200);

        // Child 1 of the flipper is the map view; 0 would mean the list is still showing.
        assertEquals(1, ((ViewFlipper) search.findViewById(R.id.viewFlipper)).getDisplayedChild());
        // The row text joins the building's address with a coordinate pair in parentheses.
        clickRow(search, "8 Harbour Street, Huangpu (31.231700, 121.484600)");
        Activity detail = next(search);
        assertNotNull(fragment(detail, FragmentBuildingDetail.class));
        waitForText(detail, "Harbour Centre");
    }
}

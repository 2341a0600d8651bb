/*
 * Opens building 1 through openBuilding and checks its address, business hours, operator and the
 * Rooms, Details and Reviews tabs against what the server holds.
 */
package com.jalsatix.commnue.jobs.spaces;

import android.app.Activity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertTrue;

public class J33BuildingDetailTest extends SpacesJobTest {

    @Test
    public void aBuildingOpenedByIdShowsWhatTheServerHoldsForIt() {
        Activity detail = openBuilding(1, "Garden Tower");

        assertTrue(texts(detail).toString(), texts(detail).containsAll(Arrays.asList("1 Garden Road, Pudong",
                "Business hours: 09:00-18:00", "Garden Services Ltd", "Rooms", "Details", "Reviews")));
    }
}

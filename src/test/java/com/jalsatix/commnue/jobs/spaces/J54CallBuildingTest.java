/*
 * Taps the phone row on building 1's detail with and without the CALL_PHONE permission granted.
 * With it, an ACTION_CALL intent to the building's number is started. Without it, the permission
 * is requested and no call intent appears.
 */
package com.jalsatix.commnue.jobs.spaces;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.jalsatix.commnue.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class J54CallBuildingTest extends SpacesJobTest {

    @Test
    public void thePhoneRowCallsTheBuilding() {
        // The grant is made on the application before the detail opens, so the detail's permission
        // check sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity detail = openBuilding(1, "Garden Tower");

        click(detail, R.id.linear_phone);

        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:021-5555-0100", call.getDataString());
    }

    @Test
    public void withoutThePermissionItIsAskedForAndNoCallIsMade() {
        Activity detail = openBuilding(1, "Garden Tower");

        click(detail, R.id.linear_phone);

        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        Intent started;
        // Every started intent is drained, so a call started after some other screen would still
        // fail the test.
        while ((started = shadowOf(detail).getNextStartedActivity()) != null) {
            assertTrue(!Intent.ACTION_CALL.equals(started.getAction()));
        }
    }
}

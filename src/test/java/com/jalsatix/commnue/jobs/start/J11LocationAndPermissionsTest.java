/*
 * Covers how the main screen stores the device position in SandboxSharedPreferences. One test
 * supplies a position through the sandbox.location system properties with permissions granted and
 * waits for it to be saved. The other starts without permissions, checks the location request,
 * then grants them and expects a failed fix to reset the saved latitude to 0. The @After hook
 * clears both properties, since system properties live for the whole JVM and would otherwise reach
 * the next test.
 */
package com.jalsatix.commnue.jobs.start;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.jalsatix.commnue.SandboxSharedPreferences;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.location.models.LocationModel;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.utils.PermissionsUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class J11LocationAndPermissionsTest extends JobTest {

    /**
     * Four permissions that are granted and reported together; the grant results array in the
     * second test must match this order and length.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @After
    public void noDevicePosition() {
        System.clearProperty("sandbox.location.lat");
        System.clearProperty("sandbox.location.lng");
    }

    /**
     * Used inside waitFor lambdas, so each poll reads getLocationModel again instead of holding an
     * old value.
     */
    private SandboxSharedPreferences saved() {
        return SandboxSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theMainScreenSavesWhereTheDeviceIs() {
        System.setProperty("sandbox.location.lat", "31.2");
        System.setProperty("sandbox.location.lng", "121.4");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        signIn(ALICE, "secret1");

        Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));

        // Latitude is compared with == because 31.2 is expected back unchanged; longitude then
        // gets a 1e-9 tolerance.
        waitFor(() -> saved().getLocationModel().getLatitude() == 31.2);
        assertEquals(121.4, saved().getLocationModel().getLongitude(), 1e-9);
    }

    @Test
    public void locationIsAskedForAndAFailedFixAfterTheGrantClearsTheOldPosition() {
        // Seeds an older position with latitude 31.0, the fourth constructor argument, so the test
        // can show it is kept before the grant and cleared after it.
        saved().saveMapLocationInfo(new LocationModel("P", "021", 121.0, 31.0, "old address", "C", 1).toString());
        signIn(ALICE, "secret1");

        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
        // With no permissions granted, the activity requests them, and the request code identifies
        // the location request.
        assertEquals(PermissionsUtils.REQUEST_ACCESS_LOCATION, shadowOf(main).getLastRequestedPermission().requestCode);
        Host.settle(300);
        // Before the grant, the seeded latitude 31.0 is still stored.
        assertEquals(31.0, saved().getLocationModel().getLatitude(), 1e-9);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        // The result callback is called directly, with four GRANTED entries matching LOCATION.
        main.onRequestPermissionsResult(PermissionsUtils.REQUEST_ACCESS_LOCATION, LOCATION, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // No sandbox.location properties are set in this test, so the fix fails and the stored
        // latitude is expected to become 0.
        waitFor(() -> saved().getLocationModel().getLatitude() == 0);
    }
}

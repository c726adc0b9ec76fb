/*
 * Tests how tracking starts and stops. RidePickupActivity must start TrackerService only once fine
 * location is granted. With fcm_id seeded as driver-7, the service must write each GPS fix it
 * receives to locations/driver-7 in Firebase, so the latest fix stays. It must stop itself on its
 * STOP_ACTION broadcast, and write nothing after it is destroyed or while it lacks the permission.
 */
package com.galmevan.vehicledriver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The path follows the fcm_id seeded in signInAndClearLocation.
     */
    private final DatabaseReference location =
            FirebaseDatabase.getInstance().getReference("locations/driver-7");

    @Before
    public void signInAndClearLocation() {
        app.getSharedPreferences("foodorder", Context.MODE_PRIVATE).edit().putString("fcm_id", "driver-7").commit();
        // Clearing the value keeps a fix stored by an earlier test from passing these checks;
        // serviceStoresNothingWithoutLocationPermission relies on it being null.
        location.setValue(null);
    }

    private static Location fix(double latitude, double longitude, long seconds) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Seconds become elapsed-realtime nanoseconds, e.g. 10 gives 10_000_000_000, so each later
        // fix in a test carries a later time.
        fix.setElapsedRealtimeNanos(seconds * 1_000_000_000L);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        return fix;
    }

    private void feedTwoFixes(Location first, Location second) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // simulateLocation hands each fix to listeners registered on the manager, here through the
        // fused client's GPS registration. Idling then runs any callbacks posted to the main
        // looper.
        shadowOf(manager).simulateLocation(first);
        shadowOf(manager).simulateLocation(second);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickupStartsTrackingWhereLocationIsGranted() {
        // With the permission held before creation, the service must start in onCreate with no
        // request made.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RidePickupActivity activity = Robolectric.setupActivity(RidePickupActivity.class);
        assertEquals(TrackerService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void pickupAsksForLocationAndStartsTrackingOnceGranted() {
        RidePickupActivity activity = Robolectric.setupActivity(RidePickupActivity.class);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, asked);
        assertNull(shadowOf(activity).getNextStartedService());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The activity's own recorded request code is passed back, so the test does not depend on
        // its value.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(TrackerService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void serviceStoresTheLatestFixUntilStoppedByItsBroadcast() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Only create runs, so the service must be listening for fixes by then.
        ServiceController<TrackerService> controller = Robolectric.buildService(TrackerService.class).create();
        Location second = fix(13.0418, 80.1760, 10);
        feedTwoFixes(fix(13.0827, 80.2707, 0), second);
        // Must hold the second fix, which shows that a later fix overwrites an earlier one.
        Location stored = (Location) location.getValue();
        assertEquals(second.getLatitude(), stored.getLatitude(), 0);
        assertEquals(second.getLongitude(), stored.getLongitude(), 0);

        app.sendBroadcast(new Intent(TrackerService.STOP_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast alone must make the service call stopSelf.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());

        controller.destroy();
        // These later fixes have a latitude of 13.0827, unlike the stored 13.0418, so an unchanged
        // value shows that no fix was written after destroy.
        feedTwoFixes(fix(13.0827, 80.2707, 20), fix(13.0827, 80.2707, 30));
        assertEquals(second.getLatitude(), ((Location) location.getValue()).getLatitude(), 0);
    }

    @Test
    public void serviceStoresNothingWithoutLocationPermission() {
        Robolectric.buildService(TrackerService.class).create();
        feedTwoFixes(fix(13.0827, 80.2707, 0), fix(13.0418, 80.1760, 10));
        // With nothing granted, nothing may be written, so the value cleared in setup must stay
        // null.
        assertNull(location.getValue());
    }
}

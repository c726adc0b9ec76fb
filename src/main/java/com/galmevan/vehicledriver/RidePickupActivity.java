/*
 * Starts TrackerService at once when fine location is already held, or below API 23, where the
 * permission comes with the install. Otherwise it asks for the permission and starts the service
 * from the result callback instead.
 */
package com.galmevan.vehicledriver;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The pickup screen opened once sign-in stored fcm_id: starts TrackerService, asking for fine
 * location first where it is not granted.
 */
public class RidePickupActivity extends AppCompatActivity {
    /**
     * Tags the request so that the callback can tell its own answer from any other.
     */
    private static final int PERMISSIONS_REQUEST_LOCATION = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Ride Pickup");

        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_LOCATION);
        } else {
            startService(new Intent(this, TrackerService.class));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant of this request starts tracking. A denial, or the empty arrays a cancelled
        // request gives, leaves the service unstarted, and nothing asks again until the screen is
        // created anew.
        if (requestCode == PERMISSIONS_REQUEST_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startService(new Intent(this, TrackerService.class));
        }
    }
}

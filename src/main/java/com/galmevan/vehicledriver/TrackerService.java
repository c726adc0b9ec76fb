/*
 * While running, and only if fine-location permission is granted, pushes the device's latest fix
 * to the Firebase Realtime Database path locations/<fcm_id>. onCreate loads the id saved at
 * sign-in, registers a receiver for STOP_ACTION and starts location updates. A STOP_ACTION
 * broadcast stops the service, and onDestroy then removes the location callback.
 */
package com.galmevan.vehicledriver;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class TrackerService extends Service {

  private final static String TAG = TrackerService.class.getSimpleName();
  public static final String STOP_ACTION = "com.galmevan.vehicledriver.STOP_TRACKING";
  String fcm_id;
  FusedLocationProviderClient client;
  LocationCallback locationCallback;
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    SharedPreferences sp = getSharedPreferences("foodorder",MODE_PRIVATE);
    // Read once, before updates start. If no id was ever stored, fixes are written under
    // locations/Not Available.
    fcm_id = sp.getString("fcm_id","Not Available");
    super.onCreate();
    registerReceiver(stopReceiver, new IntentFilter(STOP_ACTION));
    requestLocationUpdates();


  }

  private void requestLocationUpdates() {
    LocationRequest request = new LocationRequest();
    // At high accuracy, updates arrive about every 10 s, or as often as every 5 s when fixes are
    // already available for other requests.
    request.setInterval(10000);
    request.setFastestInterval(5000);
    request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    client = LocationServices.getFusedLocationProviderClient(this);
    int permission = ContextCompat.checkSelfPermission(this,
            Manifest.permission.ACCESS_FINE_LOCATION);

    // Without the grant nothing is requested and locationCallback stays null, so onDestroy skips
    // the removal. The null looper passed to the request delivers callbacks on the calling
    // thread's looper.
    if (permission == PackageManager.PERMISSION_GRANTED) { // Request location updates and when an update is
      // received, store the location in Firebase
      client.requestLocationUpdates(request, locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {

          // setValue replaces the node on each update, so the path only ever holds the newest fix.
          DatabaseReference ref = FirebaseDatabase.getInstance().getReference("locations/" + fcm_id);
          Location location = locationResult.getLastLocation();

          if (location != null) {
            Log.d(TAG, "location update " + location);
            ref.setValue(location);
          }
        }
      }, null);
    }
  }

  @Override
  public void onDestroy() {
    // Ends the updates, so no fix is written after the service is gone.
    if (locationCallback != null) {
      client.removeLocationUpdates(locationCallback);
    }
    super.onDestroy();
  }

  protected BroadcastReceiver stopReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Stop the service when we receive this broadcast event
      Log.d(TAG, "received stop broadcast");
      // Unregistering before stopSelf keeps the receiver from outliving the service, and onDestroy
      // then removes the location updates.
      unregisterReceiver(stopReceiver);
      stopSelf();
    }
  };
}

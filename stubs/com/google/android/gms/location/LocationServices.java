/*
 * Stand-in for Google Play services' fused location API, which works only through the Play services
 * app that no machine here has. Its client hands on to android.location.LocationManager.
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}

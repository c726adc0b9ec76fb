/*
 * Picks one Vehicle out of the list passed in its launching Intent, copies its id, date, source
 * and destination into four TextViews, then titles the action bar.
 */
package com.galmevan.vehicledriver;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.util.List;

/**
 * Shows one ride of the list that MyRidesAdapter hands on under "rideList", at the index given as
 * a String under "pos".
 */
public class MyRideDetailsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ride_details);

        @SuppressWarnings("unchecked")
        List<Vehicle> rideList = (List<Vehicle>) getIntent().getSerializableExtra("rideList");
        // The position arrives as text, so "2" selects the third ride. A missing "pos", a missing
        // list or an index past the list's end throws here, and the screen never shows.
        Vehicle ride = rideList.get(Integer.parseInt(getIntent().getStringExtra("pos")));
        ((TextView) findViewById(R.id.rid)).setText(ride.getR_id());
        ((TextView) findViewById(R.id.date_time)).setText(ride.getR_date());
        ((TextView) findViewById(R.id.src)).setText(ride.getR_src());
        ((TextView) findViewById(R.id.dest)).setText(ride.getR_dest());
        getSupportActionBar().setTitle("Ride Details");
    }
}

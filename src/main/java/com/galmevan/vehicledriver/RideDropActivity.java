/*
 * Only titles the action bar; no layout is set, so the screen has no content of its own.
 */
package com.galmevan.vehicledriver;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The drop screen that Track Now opens for a ride under way.
 */
public class RideDropActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Ride Drop");
    }
}

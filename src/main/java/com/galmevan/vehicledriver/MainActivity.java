/*
 * Sets the home layout and gives its two buttons click listeners. Each listener starts one screen,
 * MyRidesActivity or ContactUSActivity, with an explicit Intent carrying no extras. Nothing is
 * kept between clicks, so each tap starts its screen again.
 */
package com.galmevan.vehicledriver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The launcher's home screen: opens My Rides and Enquiry.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, because findViewById returns null before it and the
        // listener calls below would then throw.
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_my_rides).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, MyRidesActivity.class));
            }
        });
        findViewById(R.id.btn_enquiry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, ContactUSActivity.class));
            }
        });
    }
}

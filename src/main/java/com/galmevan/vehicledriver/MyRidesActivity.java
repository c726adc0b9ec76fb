/*
 * Shows a fixed list of five rides in a vertical RecyclerView. onCreate sets up the list, fills
 * driverList through prepairData, and only then builds MyRidesAdapter over that same list. This
 * order means the rows are present when the adapter is attached. Each ride is a Vehicle built from
 * an id, date text, source, destination and a status string. Back and the up arrow both return to
 * MainActivity.
 */
package com.galmevan.vehicledriver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MyRidesActivity extends AppCompatActivity {
    /**
     * The same list object is passed to MyRidesAdapter, so it is filled before the adapter is
     * created.
     */
    private List<Vehicle> driverList = new ArrayList<>();
    ArrayList<Integer> driverImage;
    private RecyclerView recyclerView;
    MyRidesAdapter mAdapter;
    String r_id,r_date,r_src,r_dest,r_status;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rides);
        recyclerView = findViewById(R.id.recycler_view);
        // Tells RecyclerView its own size does not depend on how many rows the adapter holds,
        // which lets it skip re-measuring when items change.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // Nested scrolling is turned off so the list does not take part in scrolling a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        // Must run before the adapter is created, because nothing notifies the adapter about rows
        // added later.
        prepairData();
        mAdapter = new MyRidesAdapter(this,recyclerView,driverList);
        recyclerView.setAdapter(mAdapter);
        getSupportActionBar().setTitle("My Rides");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Adds five Vehicle entries in a fixed order, which is the order they appear in the vertical
     * list. The status strings "0", "1" and "2" are passed through unchanged.
     */
    private void prepairData() {
        String r_id = "VTPHP2018001";
        String r_date = "19-09-2018 01.30 PM";
        String r_src = "Porur, chennai";
        String r_dest = "Cmbt market, chennai";
        String r_status = "0";
        Vehicle vehicle = new Vehicle(r_id,r_date,r_src,r_dest,r_status);
        driverList.add(vehicle);

        String r_id1 = "VTPHP2018002";
        String r_date1= "18-09-2018 09.00 AM";
        String r_src1 = "Vadapazhani, Chennai";
        String r_dest1 = "Bangalore city market, Bangalore";
        String r_status1 = "1";
        Vehicle vehicle1 = new Vehicle(r_id1,r_date1,r_src1,r_dest1,r_status1);
        driverList.add(vehicle1);

        String r_id2 = "VTPHP2018003";
        String r_date2 = "10-09-2018 12.30 PM";
        String r_src2 = "Porur, chennai";
        String r_dest2= "Trichy bus stand, Trichy";
        String r_status2= "2";

        Vehicle vehicle2 = new Vehicle(r_id2,r_date2,r_src2,r_dest2,r_status2);
        driverList.add(vehicle2);

        String r_id3 = "VTPHP2018004";
        String r_date3 = "09-09-2018 05.30 AM";
        String r_src3 = "Porur, chennai";
        String r_dest3 = "Ghandhi silai, Chengam, Tiruvannamalai";
        String r_status3 = "2";
        Vehicle vehicle3 = new Vehicle(r_id3,r_date3,r_src3,r_dest3,r_status3);
        driverList.add(vehicle3);

        String r_id4 = "VTPHP2018005";
        String r_date4 = "02-09-2018 07.30 PM";
        String r_src4 = "Vadapazhani, Chennai";
        String r_dest4 = "Cmbt market, chennai";
        String r_status4 = "2";
        Vehicle vehicle4 = new Vehicle(r_id4,r_date4,r_src4,r_dest4,r_status4);
        driverList.add(vehicle4);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    @Override
    public void onBackPressed() {
        // Returns to MainActivity with CLEAR_TOP, which closes this activity if MainActivity is
        // already lower in the task.
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(i, 0);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate does the same as back, and every item is reported
            // as handled.
            case android.R.id.home:
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(i, 0);
                break;
            default:
                break;
        }

        return true;
    }

}

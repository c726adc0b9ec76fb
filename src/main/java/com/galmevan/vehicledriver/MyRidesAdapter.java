/*
 * Binds a list of Vehicle records into rows of the ride_list layout and wires two tap targets on
 * each row. onBindViewHolder copies a row's id, date, source, destination and status into adapter
 * fields, fills the row, and picks the label, color and icon from the status string. Tapping the
 * view target opens MyRideDetailsActivity with the whole list and the row index. Tapping the track
 * target either signs in and then opens RidePickupActivity, or opens RideDropActivity, depending
 * on the status. A successful sign-in stores the user id under "fcm_id" in the "foodorder"
 * preferences, the same key TrackerService reads to build its location path.
 */
package com.galmevan.vehicledriver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.io.Serializable;
import java.util.List;

public class MyRidesAdapter extends RecyclerView.Adapter<MyRidesAdapter.MyViewHolder> {

    /**
     * Kept by reference and read by getItemCount, by every bind and by every tap, so it must be
     * non-null for the adapter's whole life.
     */
    private List<Vehicle> itemList;
    private Context ctx;
    ProgressDialog loading;
    /**
     * Shared by all rows and overwritten on every bind and every track tap, so they hold the
     * values of whichever row was bound or tapped last.
     */
    String r_id, r_date, r_src, r_dest,r_status;
    RecyclerView rview;
    private FirebaseAuth mAuth;
    private final static int PERMISSIONS_REQUEST_PHONE_CALL = 100;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView src, dest, date_time, rid, status;
        LinearLayout lin_delete, lin_view,lin_track;
        ImageView img_status;

        /**
         * Looks up the row views once per holder, so each later bind only has to set their
         * contents.
         */
        public MyViewHolder(View view) {
            super(view);

            date_time = view.findViewById(R.id.date_time);
            rid = view.findViewById(R.id.rid);
            src = view.findViewById(R.id.src);
            dest = view.findViewById(R.id.dest);
            status = view.findViewById(R.id.status);
            lin_view = view.findViewById(R.id.lin_view);
            lin_track = view.findViewById(R.id.lin_track);
            img_status = view.findViewById(R.id.img_status);
        }
    }

    public MyRidesAdapter(Context context, List<Vehicle> catList) {
        this.itemList = catList;
        this.ctx = context;
    }

    public MyRidesAdapter(Context context, RecyclerView rview, List<Vehicle> catList) {
        this.itemList = catList;
        this.ctx = context;
        this.rview = rview;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ride_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Status "1" shows Track Now in green, "0" shows Start Ride in blue and "2" shows Finished
        // in a second green. Any other value keeps the text, color and icon the recycled holder
        // had from an earlier bind, and a null status throws at equals.
        Vehicle ride = itemList.get(position);
        r_id = ride.getR_id();
        r_date =  ride.getR_date();
        r_src = ride.getR_src();
        r_dest = ride.getR_dest();
        r_status = ride.getR_status();
        holder.src.setText(r_src);
        holder.dest.setText(r_dest);
        holder.date_time.setText(r_date);
        holder.rid.setText(r_id);
        if(r_status.equals("1")){
            holder.status.setText("Track Now");
            holder.status.setTextColor(ctx.getResources().getColor(R.color.green));
            holder.img_status.setImageResource(R.drawable.tint_loc_green);
        } else if (r_status.equals("0")){
            holder.status.setText("Start Ride");
            holder.status.setTextColor(ctx.getResources().getColor(R.color.blue));
            holder.img_status.setImageResource(R.drawable.tint_loc_blue);
        } else if (r_status.equals("2")){
            holder.status.setText("Finished");
            holder.status.setTextColor(ctx.getResources().getColor(R.color.green1));
            holder.img_status.setImageResource(R.drawable.tint_loc_green1);
        }

        holder.lin_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx, MyRideDetailsActivity.class);
                // The list is sent as a single extra, so its runtime type must be Serializable.
                // The index is sent as a string, so the third row sends "2".
                i.putExtra("rideList", (Serializable)itemList);
                i.putExtra("pos", String.valueOf(position));
                ctx.startActivity(i);
            }

        });

        holder.lin_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the status again at tap time, using the position captured at bind, so a
                // change made in the list after binding still takes effect.
                Vehicle ride = itemList.get(position);
                r_status = ride.getR_status();
                // Status "0" requires a sign-in before pickup, "1" goes straight to drop-off, and
                // "2" or any other value does nothing.
                if(r_status.equals("0")){
                    signInToFirebase();
                } else if (r_status.equals("1")){
                    ctx.startActivity(new Intent(ctx, RideDropActivity.class));
                }

            }

        });
    }

    private void signInToFirebase() {
        // The dialog cannot be cancelled, so the screen stays blocked until onComplete dismisses
        // it on either outcome.
        loading = ProgressDialog.show(ctx, "Please wait...", "Fetching...", false, false);
        mAuth = FirebaseAuth.getInstance();
        // The cast requires ctx to be an Activity. Tying the listener to that activity means it is
        // dropped if the activity stops before the task completes.
        mAuth.signInWithEmailAndPassword("driver@mail.example","PASSWORD_PLACEHOLDER")
                .addOnCompleteListener((Activity)ctx, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        loading.dismiss();
                        if (task.isSuccessful()) {
                            FirebaseUser firebaseUser = mAuth.getCurrentUser();
                            String fcm_id = firebaseUser.getUid();
                            SharedPreferences sp = ctx.getSharedPreferences("foodorder", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("fcm_id",fcm_id);
                            // commit writes synchronously, so the id is saved before
                            // RidePickupActivity starts.
                            editor.commit();
                            ctx.startActivity(new Intent(ctx, RidePickupActivity.class));

                        } else {
                            Toast.makeText(ctx, "Try Again", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }


    @Override
    public int getItemCount() {
        // Counts rows straight from the shared list, so a null list throws here.
        return itemList.size();
    }


}

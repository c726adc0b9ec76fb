/*
 * Drives MyRidesActivity under Robolectric. It checks the five fixed rides its RecyclerView shows,
 * with each status's text, colour and icon. It then checks what each row's two tap areas start:
 * details, the pickup screen after a sign-in, the drop screen, or nothing for a finished ride.
 */
package com.galmevan.vehicledriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tall screen lets RecyclerView lay out all five rows. findViewByPosition returns null for a
 * row that is not laid out, and the child count would fall short of five.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MyRidesActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own set-up activity.
     */
    private final MyRidesActivity activity = Robolectric.setupActivity(MyRidesActivity.class);

    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheFiveRidesWithTheirStatus() {
        // Rows are in list order, and the last column is the status text.
        String[][] rides = {
                {"VTPHP2018001", "19-09-2018 01.30 PM", "Porur, chennai", "Cmbt market, chennai", "Start Ride"},
                {"VTPHP2018002", "18-09-2018 09.00 AM", "Vadapazhani, Chennai", "Bangalore city market, Bangalore", "Track Now"},
                {"VTPHP2018003", "10-09-2018 12.30 PM", "Porur, chennai", "Trichy bus stand, Trichy", "Finished"},
                {"VTPHP2018004", "09-09-2018 05.30 AM", "Porur, chennai", "Ghandhi silai, Chengam, Tiruvannamalai", "Finished"},
                {"VTPHP2018005", "02-09-2018 07.30 PM", "Vadapazhani, Chennai", "Cmbt market, chennai", "Finished"},
        };
        // Start Ride is blue, Track Now green and each Finished green1; the icons below follow the
        // same pattern.
        int[] colours = {R.color.blue, R.color.green, R.color.green1, R.color.green1, R.color.green1};
        int[] icons = {R.drawable.tint_loc_blue, R.drawable.tint_loc_green, R.drawable.tint_loc_green1,
                R.drawable.tint_loc_green1, R.drawable.tint_loc_green1};
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildCount());
        for (int i = 0; i < rides.length; i++) {
            View row = row(i);
            assertEquals(rides[i][0], text(row, R.id.rid));
            assertEquals(rides[i][1], text(row, R.id.date_time));
            assertEquals(rides[i][2], text(row, R.id.src));
            assertEquals(rides[i][3], text(row, R.id.dest));
            assertEquals(rides[i][4], text(row, R.id.status));
            // Compares resolved colour values, so the status text must carry the resource's
            // colour, not its id.
            assertEquals(activity.getResources().getColor(colours[i]),
                    ((TextView) row.findViewById(R.id.status)).getCurrentTextColor());
            // The icon is identified by the drawable resource it was created from.
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.img_status)).getDrawable())
                    .getCreatedFromResId());
        }
    }

    @Test
    public void startRideSignsInStoresTheUidAndOpensPickup() {
        // Row 0 is the Start Ride row; its track area must open a progress dialog that cannot be
        // cancelled.
        row(0).findViewById(R.id.lin_track).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Please wait...", shadowOf(dialog).getTitle());

        // Running the main looper's queued tasks lets the sign-in finish. The dialog must then be
        // closed, the signed-in uid stored as fcm_id in foodorder (the pair TrackingTest seeds),
        // and RidePickupActivity started.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals(uid, activity.getSharedPreferences("foodorder", Context.MODE_PRIVATE).getString("fcm_id", null));
        assertEquals(RidePickupActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAndUpStartMainActivity() {
        MainActivityTest.assertBackAndUpStartMainActivity(activity);
    }

    @Test
    public void rowOpensItsDetails() {
        // Row 2 is the third ride. Its details screen is built from the very intent the click
        // started, so the extras the row passed decide the values checked below.
        row(2).findViewById(R.id.lin_view).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyRideDetailsActivity.class.getName(), intent.getComponent().getClassName());

        MyRideDetailsActivity details = Robolectric.buildActivity(MyRideDetailsActivity.class, intent).setup().get();
        View screen = details.findViewById(android.R.id.content);
        assertEquals("VTPHP2018003", text(screen, R.id.rid));
        assertEquals("10-09-2018 12.30 PM", text(screen, R.id.date_time));
        assertEquals("Porur, chennai", text(screen, R.id.src));
        assertEquals("Trichy bus stand, Trichy", text(screen, R.id.dest));
    }

    @Test
    public void trackNowOpensTheDropScreenAndFinishedDoesNothing() {
        // Row 1 shows Track Now, so its track area opens RideDropActivity, and building that
        // activity from the intent must not throw.
        row(1).findViewById(R.id.lin_track).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RideDropActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(RideDropActivity.class, intent).setup();

        // A Finished row's track area starts nothing.
        row(2).findViewById(R.id.lin_track).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

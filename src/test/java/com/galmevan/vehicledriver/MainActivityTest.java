/*
 * Checks that each home-screen button starts its own screen. It also holds the back-and-up
 * assertion that ContactUSActivityTest and MyRidesActivityTest reuse on their activities.
 */
package com.galmevan.vehicledriver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Both a back press and the Up item android.R.id.home must start MainActivity.
     * getNextStartedActivity removes each intent as it reads it, so the second check sees only the
     * Up one. An action that starts nothing fails with a NullPointerException rather than with an
     * assertion.
     */
    static void assertBackAndUpStartMainActivity(AppCompatActivity activity) {
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachEntryStartsItsScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        activity.findViewById(R.id.btn_my_rides).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyRidesActivity.class.getName(), started.getComponent().getClassName());

        // The first intent was already taken off the queue, so this reads only the Enquiry
        // button's.
        activity.findViewById(R.id.btn_enquiry).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactUSActivity.class.getName(), started.getComponent().getClassName());
    }
}

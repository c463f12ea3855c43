/*
 * Robolectric test of MainActivity's lifecycle. After setup the connectivity receiver must be
 * registered. The sleep-timer button must put a SleepTimerFragment in the container with one
 * back-stack entry, a prompt title and a 24-hour time picker. After destroy no receiver may remain
 * for that broadcast.
 */
package com.telvanex.radio.app.india.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;


import com.telvanex.radio.app.india.R;
import com.telvanex.radio.app.india.fragments.SleepTimerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    @Test
    public void sleepTimerButtonOpensTheTimerWithItsPicker()
    {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Intent connectivity = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
        // Counts the registered receivers whose filter matches, so 1 is the single registration
        // made in onCreate.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(connectivity).size());

        activity.findViewById(R.id.btn_sleepTimer).performClick();
        // The fragment transaction is committed asynchronously, so the main looper is idled to run
        // it before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SleepTimerFragment);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        // This is the title expected when no timer is stored, as in a fresh test run.
        assertEquals("Please set sleepTimer", ((TextView) activity.findViewById(R.id.txt_timerTitle)).getText().toString());
        // The fragment is expected to show the picker by itself, so the latest dialog shown should
        // be it.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        assertTrue(shadowOf(picker).getIs24HourView());

        controller.destroy();
        // Destroying runs onDestroy, which must leave the count at 0.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(connectivity).size());
    }
}

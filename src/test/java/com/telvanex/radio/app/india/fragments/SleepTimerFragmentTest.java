/*
 * Robolectric tests for the sleep-timer flow. Each test starts MainActivity with the default zone
 * shifted so that local time is noon, opens the timer from the button and picks a time. It then
 * checks the toast, the StoreUserData keys, the scheduled alarm and its PendingIntent. openTimer
 * must come before pick, because pick acts on whatever dialog was shown last. The cases are a
 * later time today, an earlier time that rolls to tomorrow, and the update prompt for an existing
 * timer, whose Cancel clears the timer and whose OK replaces it.
 */
package com.telvanex.radio.app.india.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.telvanex.radio.app.india.R;
import com.telvanex.radio.app.india.activities.MainActivity;
import com.telvanex.radio.app.india.services.SleepTimerBroadCastReceiver;
import com.telvanex.radio.app.india.utilities.StoreUserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerFragmentTest
{
    /**
     * Milliseconds in a day: 24 × 3,600,000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600_000L;
    private MainActivity activity;
    private StoreUserData storeUserData;
    private AlarmManager alarmManager;

    @Before
    public void startNearNoon()
    {
        // The clock is real: a zone where it is now 12:00 makes 06:00 tomorrow's and 18:00, 22:05 ahead.
        TimeZone.setDefault(new SimpleTimeZone((int) (DAY / 2 - System.currentTimeMillis() % DAY), "Noon"));
        activity = Robolectric.setupActivity(MainActivity.class);
        // This uses the same preferences file that the fragment and the receiver write.
        storeUserData = new StoreUserData(activity);
        alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
    }

    private void openTimer()
    {
        activity.findViewById(R.id.btn_sleepTimer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TimePickerDialog pick(int hour, int minute)
    {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /**
     * Seconds and milliseconds stay at the current clock's values, so the asserts that use it
     * allow 1000 ms of slack.
     */
    private static long today(int hour, int minute)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void futureTimeSetsTheAlarmAndFiringItShutsTheRadioDown() throws Exception
    {
        // This extra entry sits under the timer's own entry. A count of 1 after picking shows that
        // setting the timer popped only the timer.
        activity.getSupportFragmentManager().beginTransaction().add(new Fragment(), "other").addToBackStack(null).commit();
        openTimer();
        pick(22, 5);

        assertEquals("Alarm set at 22 : 5", ShadowToast.getTextOfLatestToast());
        assertTrue(storeUserData.getBoolean("isSleepTimeIsSet"));
        assertEquals(22, storeUserData.getInt("timeSelectedIs_hr"));
        assertEquals(5, storeUserData.getInt("timeSelectedIs_min"));
        // 22:05 is after the noon start, so the expected trigger is today at 22:05.
        assertEquals(today(22, 5), storeUserData.getLong("timerWillWakeUpAfterThisTime"), 1000);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The alarm is expected to fire exactly at the stored trigger time.
        assertEquals(storeUserData.getLong("timerWillWakeUpAfterThisTime"), alarm.getTriggerAtMs());
        ShadowPendingIntent pending = shadowOf(alarm.operation);
        // The request code and the explicit component identify the PendingIntent, and the action
        // is the one the receiver checks.
        assertEquals(12, pending.getRequestCode());
        assertEquals("alarmForShutDown", pending.getSavedIntent().getAction());
        assertEquals(SleepTimerBroadCastReceiver.class.getName(), pending.getSavedIntent().getComponent().getClassName());

        // A broadcast with any other action must leave the stored timer and the process untouched.
        new SleepTimerBroadCastReceiver().onReceive(activity, new Intent("another"));
        assertTrue(storeUserData.getBoolean("isSleepTimeIsSet"));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Sending the operation delivers the broadcast, and idling the looper runs onReceive.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(storeUserData.getBoolean("isSleepTimeIsSet"));
        assertEquals(0, storeUserData.getLong("timerWillWakeUpAfterThisTime"));
        // The stored hour is kept through shutdown, and only the flag and the trigger time are
        // cleared.
        assertEquals(22, storeUserData.getInt("timeSelectedIs_hr"));
    }

    @Test
    public void earlierTimeIsSetForTomorrow()
    {
        openTimer();
        pick(6, 0);
        assertEquals("Alarm set at 6 : 0", ShadowToast.getTextOfLatestToast());
        // 06:00 has already passed at noon, so the expected trigger is today's 06:00 plus one DAY.
        assertEquals(today(6, 0) + DAY, shadowOf(alarmManager).getNextScheduledAlarm().getTriggerAtMs(), 1000);
    }

    /**
     * Sets 22:05, reopens the timer, checks that the title now shows the stored time, then picks
     * 18:00 and returns the AlertDialog that asks whether to update.
     */
    private AlertDialog updatePrompt()
    {
        openTimer();
        pick(22, 5);
        openTimer();
        assertEquals("Radio will shutDown at 22 : 5", ((TextView) activity.findViewById(R.id.txt_timerTitle)).getText().toString());
        pick(18, 0);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // Here the minutes are zero-padded, while the toast and the title print 5 without padding.
        assertEquals("Do you need to update sleep Timer  which is set to 22:05",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        return prompt;
    }

    @Test
    public void updatePromptCancelRemovesTheTimer()
    {
        updatePrompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Sleep timer Cancel for time  22 :5", ShadowToast.getTextOfLatestToast());
        // Cancel must remove the 22:05 alarm and clear the flag and the trigger time.
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
        assertFalse(storeUserData.getBoolean("isSleepTimeIsSet"));
        assertEquals(0, storeUserData.getLong("timerWillWakeUpAfterThisTime"));
    }

    @Test
    public void updatePromptOkReplacesTheTimer()
    {
        updatePrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one alarm means 18:00 took the place of 22:05 rather than being added beside it.
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
        assertEquals(today(18, 0), shadowOf(alarmManager).getNextScheduledAlarm().getTriggerAtMs(), 1000);
    }
}

package com.telvanex.radio.app.india.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvanex.radio.app.india.utilities.StoreUserData;

/**
 * Fired by the alarm that SleepTimerFragment sets: clears the pending timer and shuts the radio
 * down by ending the app's process.
 */
public class SleepTimerBroadCastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if ("alarmForShutDown".equals(intent.getAction()))
        {
            // As SleepTimerFragment.cancelTimer does: the hour and minute are kept.
            StoreUserData storeUserData = new StoreUserData(context);
            storeUserData.setBoolean("isSleepTimeIsSet", false);
            storeUserData.setLong("timerWillWakeUpAfterThisTime", 0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}

/*
 * Shows a sleep-timer screen that, once its view is built, shows the stored timer state and opens
 * a 24-hour time picker set to the current time. A picked time becomes a Calendar for today or
 * tomorrow. If an alarm is already stored, an AlertDialog offers to replace it (Ok) or cancel it
 * (Cancel); otherwise it is set directly. setSleepTimer stores the hour, minute, flag and epoch
 * millis through StoreUserData, then setAlaram schedules a one-shot broadcast to
 * SleepTimerBroadCastReceiver. The datetime field carries the target instant between these steps,
 * so setAlaram must run after it has been filled.
 */
package com.telvanex.radio.app.india.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telvanex.radio.app.india.R;
import com.telvanex.radio.app.india.services.SleepTimerBroadCastReceiver;
import com.telvanex.radio.app.india.utilities.StoreUserData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SleepTimerFragment extends Fragment
{

    TextView txt_timerTitle;
    private int mHour,mMinute;

    /**
     * Holds the timer keys that setSleepTimer writes, cancelTimer clears and initView reads.
     */
    StoreUserData storeUserData;
    int hr,min;
    /**
     * Created once per view and reused, so each update prompt overwrites the message and both
     * buttons set by the previous one.
     */
    AlertDialog.Builder builder;
    boolean isSleepTimerIsSet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sleep_timer, container, false);
        initView(view);
        return view;
    }

    private void initView(View view)
    {
        storeUserData =new StoreUserData(getActivity());
        txt_timerTitle = view.findViewById(R.id.txt_timerTitle);

        // Read only to build the title text below.
        hr =  storeUserData.getInt("timeSelectedIs_hr");
        min =  storeUserData.getInt("timeSelectedIs_min");

        builder=new AlertDialog.Builder(getActivity());
        isSleepTimerIsSet = storeUserData.getBoolean("isSleepTimeIsSet");
        if(!isSleepTimerIsSet)
        {
            txt_timerTitle.setText("Please set sleepTimer");
        }else {
            // Numbers are not zero-padded, so a stored 07:05 shows as "7 : 5".
            txt_timerTitle.setText("Radio will shutDown at "+hr +" : "+min);
        }

        // The picker opens every time the view is created, without waiting for user input.
        showTimerDialog(getActivity());
    }


    public void showTimerDialog(final FragmentActivity activity) {

        // Starts the picker at the current hour and minute.
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute)
            {

                // Field, not local: the OK button listener below reads it later. It holds the picked
                // hour and minute, today or tomorrow, and keeps the current seconds.
                datetime = Calendar.getInstance();
                // Captured by the Ok listener, so its later re-check compares against the moment
                // of picking, not the moment of clicking.
                Calendar calendar = Calendar.getInstance();

                datetime.set(Calendar.HOUR_OF_DAY, selectedHour);
                datetime.set(Calendar.MINUTE, selectedMinute);

                // A minute earlier on the clock than now is tomorrow's, so 00:10 picked at 23:50 is set.
                if (selectedHour * 60 + selectedMinute < calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE))
                    datetime.add(Calendar.DATE, 1);
                if (datetime.getTimeInMillis() >= calendar.getTimeInMillis())
                {

                    // Zero means no alarm is stored, because cancelTimer writes 0 here.
                    long updateTimer=storeUserData.getLong("timerWillWakeUpAfterThisTime");
                   if(updateTimer!= 0)
                    {
                        // An alarm is already stored; ask whether to replace or cancel it
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                        // Formats the stored instant in the device's default time zone.
                        String strDate = simpleDateFormat.format(new Date(updateTimer));
                        builder.setMessage("Do you need to update sleep Timer  which is set to "+strDate);
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                cancelTimer(activity);
                                dialogInterface.dismiss();
                            }
                        });

                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Reads the datetime field at click time, so a later onTimeSet
                                // that reassigns it changes what gets checked here.
                                if (datetime.getTimeInMillis() >= calendar.getTimeInMillis())
                                    setSleepTimer(selectedHour,selectedMinute,activity);
                                else {
                                    Toast.makeText(activity, "Invalid Time you can not set time before current time", Toast.LENGTH_LONG).show();
                                    // The first picker is already closing, and its dismissal has
                                    // popped this fragment. The new picker is attached to the
                                    // activity.
                                    showTimerDialog(activity);
                                }
                                dialogInterface.dismiss();
                            }
                        });

                        builder.show();
                    }else {
                        setSleepTimer(selectedHour,selectedMinute,activity);
                    }
                }
                else{

                    Toast.makeText(activity, "Invalid Time you can not set time before current time", Toast.LENGTH_LONG).show();
                    // Re-opens the picker. The one being closed still triggers its dismiss
                    // listener.
                    showTimerDialog(activity);
                }
            }
        }, mHour, mMinute, true);

            // Runs on every dismissal, so the fragment always leaves the back stack once the picker
            // closes, unless setAlaram has already taken it off.
            mTimePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    openMainView(activity);
                }
            });

        mTimePicker.show();
        // Back presses and outside touches no longer close the picker, so only its buttons dismiss
        // it.
        mTimePicker.setCancelable(false);
    }

    /**
     * Target instant for the alarm. Written by onTimeSet and setSleepTimer, and read by the Ok
     * listener and setAlaram.
     */
    Calendar datetime;

    /**
     * Recomputes the target from the hour and minute instead of reusing the picker's Calendar, so
     * time spent in the update dialog is taken into account. For example, picking 06:30 at 22:00
     * rolls over to tomorrow at 06:30, and 6, 30 and that instant's millis are stored.
     */
    private void setSleepTimer(int selectedHour,int selectedMinute, FragmentActivity activity)
    {
        datetime = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();

        datetime.set(Calendar.HOUR_OF_DAY, selectedHour);
        datetime.set(Calendar.MINUTE, selectedMinute);
        if (selectedHour * 60 + selectedMinute < calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE))
            datetime.add(Calendar.DATE, 1);

        if (datetime.getTimeInMillis() >= calendar.getTimeInMillis())
        {
            // The minute is not zero-padded, so 07:05 reads "7 : 5" in the toast.
            String mAlarmTime = datetime.get(Calendar.HOUR_OF_DAY)  + " : " + datetime.get(Calendar.MINUTE);
            storeUserData.setBoolean("isSleepTimeIsSet",true);
            storeUserData.setInt("timeSelectedIs_hr",datetime.get(Calendar.HOUR_OF_DAY));
            storeUserData.setInt("timeSelectedIs_min",datetime.get(Calendar.MINUTE));
            // The same non-zero value makes the next onTimeSet ask about updating instead of
            // setting directly.
            storeUserData.setLong("timerWillWakeUpAfterThisTime",datetime.getTimeInMillis());
            Toast.makeText(activity, "Alarm set at "+ mAlarmTime, Toast.LENGTH_LONG).show();

            setAlaram(activity);
        }
        else
            Toast.makeText(activity, "Invalid Time you can not set time before current time", Toast.LENGTH_LONG).show();
    }

    /**
     * Uses the datetime field, so it needs setSleepTimer to have filled it first.
     */
    public void setAlaram(FragmentActivity activity)
    {
        Intent myIntent = new Intent(activity, SleepTimerBroadCastReceiver.class);
        myIntent.setAction("alarmForShutDown");
        int requestCode = 12; // Your own integer for managing pending intent
        // The fixed component, action and request code give the same PendingIntent identity on
        // every call. AlarmManager.set then replaces any earlier alarm for it instead of adding a
        // second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, requestCode, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, datetime.getTimeInMillis(), pendingIntent);
        openMainView(activity);
    }

    /**
     * Rebuilds an intent matching setAlaram's in component, action and request code 12, which is
     * what lets cancel find the scheduled alarm.
     */
    public void cancelTimer(FragmentActivity activity) {
        Intent intent = new Intent(activity, SleepTimerBroadCastReceiver.class);
        intent.setAction("alarmForShutDown");
        PendingIntent sender = PendingIntent.getBroadcast(activity, 12, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
        // The stored hour and minute are read for the message but not cleared. Only the flag and
        // millis below are reset.
        Toast.makeText(activity,"Sleep timer Cancel for time  "+storeUserData.getInt("timeSelectedIs_hr") + " :" + storeUserData.getInt("timeSelectedIs_min"), Toast.LENGTH_LONG).show();
        storeUserData.setBoolean("isSleepTimeIsSet",false);
        // Zero here makes the next picked time skip the update dialog.
        storeUserData.setLong("timerWillWakeUpAfterThisTime",0);
    }

    public void openMainView(FragmentActivity activity)
    {
        // setAlaram and the picker's dismissal both get here; only the first pops this fragment.
        if (isAdded())
            activity.getSupportFragmentManager().popBackStackImmediate();
    }
}

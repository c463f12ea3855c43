/*
 * Runs the main screen: onCreate shows the layout, registers the one NetworkChangeReceiver it
 * holds and makes the sleep-timer button swap a SleepTimerFragment into the container. onDestroy
 * unregisters that same receiver, so the registration lasts as long as the activity does.
 */
package com.telvanex.radio.app.india.activities;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.telvanex.radio.app.india.R;
import com.telvanex.radio.app.india.fragments.SleepTimerFragment;
import com.telvanex.radio.app.india.services.NetworkChangeReceiver;

public class MainActivity extends AppCompatActivity
{
    NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Manifest receivers no longer get this broadcast, so it is registered while the app lives.
        registerReceiver(networkChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

        findViewById(R.id.btn_sleepTimer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Replace drops whatever the container holds, and the back-stack entry lets Back
                // undo the swap.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, new SleepTimerFragment())
                        .addToBackStack(null)
                        .commit();
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // This must be the instance registered in onCreate, which is why the receiver is kept in a
        // field.
        unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }
}

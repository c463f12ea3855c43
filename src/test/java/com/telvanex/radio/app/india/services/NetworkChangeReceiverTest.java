/*
 * Tests NetworkChangeReceiver through the registration that MainActivity makes. Setup creates the
 * activity. Each test fakes network states in the shadow ConnectivityManager, sends the system
 * connectivity broadcast and reads the intent the receiver relays. A connected Wi-Fi network
 * should relay CONNECTIVITY_CHANGE with status 1. A disconnected active network should relay
 * CONNECTIVITY_LOST with status 0. Any other action should relay nothing.
 */
package com.telvanex.radio.app.india.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Looper;


import com.telvanex.radio.app.india.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest
{
    private Application app;
    private ShadowConnectivityManager connectivity;

    @Before
    public void start()
    {
        Robolectric.setupActivity(MainActivity.class);
        app = RuntimeEnvironment.getApplication();
        connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    private NetworkInfo network(int type, boolean connected)
    {
        // Builds a NetworkInfo of the given type whose detailed and coarse states agree, so
        // isConnected follows the connected argument.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
                type, 0, true, connected ? State.CONNECTED : State.DISCONNECTED);
        // Stores the info under its type, and setActiveNetworkInfo separately chooses which
        // network is active.
        connectivity.setNetworkInfo(type, info);
        return info;
    }

    private Intent relayed()
    {
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The list holds the broadcast sent here plus the receiver's relay, so index 1 is the
        // relay.
        assertEquals(2, sent.size());
        return sent.get(1);
    }

    @Test
    public void wifiConnectedRelaysChangeWithWifiStatus()
    {
        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, true));
        network(ConnectivityManager.TYPE_MOBILE, false);

        Intent intent = relayed();
        assertEquals("CONNECTIVITY_CHANGE", intent.getAction());
        assertEquals(1, intent.getIntExtra("connectivity_status", -1));
    }

    @Test
    public void offlineButAvailableRelaysLostWithNotConnectedStatus()
    {
        network(ConnectivityManager.TYPE_WIFI, false);
        // The active network exists but is not connected, and the expected status is 0, the same
        // as having no network.
        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, false));

        Intent intent = relayed();
        assertEquals("CONNECTIVITY_LOST", intent.getAction());
        assertEquals(0, intent.getIntExtra("connectivity_status", -1));
    }

    @Test
    public void otherActionRelaysNothing()
    {
        // onReceive is called directly with a foreign action, so the broadcast list can only hold
        // what the receiver itself sends.
        new NetworkChangeReceiver().onReceive(app, new Intent("another"));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}

/*
 * Turns the system connectivity broadcast into an app-level one. If Wi-Fi or mobile data is
 * connected, it sends action "CONNECTIVITY_CHANGE"; otherwise it sends "CONNECTIVITY_LOST". Either
 * intent carries NetworkUtil's status value under "connectivity_status". Only the Wi-Fi and mobile
 * types are checked, so a device connected through any other transport goes down the lost branch.
 */
package com.telvanex.radio.app.india.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telvanex.radio.app.india.utilities.NetworkUtil;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {

        // Computed before the action check, so it runs even for intents that are then ignored.
        int connectivity = NetworkUtil.getConnectivityStatus(context);

        // Any other action falls through with nothing sent.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfoWIFI = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo networkInfoMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                // Devices without a given radio report no info for it
                if((networkInfoWIFI != null && networkInfoWIFI.isConnected()) || (networkInfoMobile != null && networkInfoMobile.isConnected()))
                {
                    Intent connectivityIntent = new Intent();

                    connectivityIntent.putExtra("connectivity_status", connectivity);
                    connectivityIntent.setAction("CONNECTIVITY_CHANGE");
                    // No package or component is set, so the intent reaches whichever receivers
                    // are registered for this action string.
                    context.sendBroadcast(connectivityIntent);
                }
                else {
                    Intent connectivityIntent = new Intent();
                    connectivityIntent.putExtra("connectivity_status",connectivity);
                    // Carries the same status value as the connected branch; only the action
                    // differs.
                    connectivityIntent.setAction("CONNECTIVITY_LOST");
                    context.sendBroadcast(connectivityIntent);
                }

        }

    }

}

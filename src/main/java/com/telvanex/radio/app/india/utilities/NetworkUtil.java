/*
 * Reduces the active network to an int code, and reads ConnectivityManager again on every call.
 */
package com.telvanex.radio.app.india.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil
{
    /**
     * The active network's status: 0 not connected, 1 Wi-Fi, 2 mobile.
     */
    public static int getConnectivityStatus(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // If there is no active network, or it exists but is not connected, the method returns 0.
        if (activeNetwork != null && activeNetwork.isConnected())
        {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return 1;
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                return 2;
        }
        // A connected network of any type other than Wi-Fi or mobile also gets 0.
        return 0;
    }
}

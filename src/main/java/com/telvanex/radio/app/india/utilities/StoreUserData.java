package com.telvanex.radio.app.india.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, in one SharedPreferences file. Writes use commit(), so a value
 * survives the process ending right after it.
 */
public class StoreUserData
{
    private final SharedPreferences preferences;

    public StoreUserData(Context context)
    {
        preferences = context.getSharedPreferences("StoreUserData", Context.MODE_PRIVATE);
    }

    public int getInt(String key)
    {
        return preferences.getInt(key, 0);
    }

    public boolean getBoolean(String key)
    {
        return preferences.getBoolean(key, false);
    }

    public long getLong(String key)
    {
        return preferences.getLong(key, 0);
    }

    public void setInt(String key, int value)
    {
        preferences.edit().putInt(key, value).commit();
    }

    public void setBoolean(String key, boolean value)
    {
        preferences.edit().putBoolean(key, value).commit();
    }

    public void setLong(String key, long value)
    {
        preferences.edit().putLong(key, value).commit();
    }
}

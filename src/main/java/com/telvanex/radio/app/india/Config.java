package com.telvanex.radio.app.india;

public class Config
{
    // The admin panel server, which is not part of this app; it points at this machine.
    public static String ADMIN_PANEL_URL = "http://localhost:8080";
}

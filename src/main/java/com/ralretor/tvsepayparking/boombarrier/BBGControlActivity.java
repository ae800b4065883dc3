package com.ralretor.tvsepayparking.boombarrier;

/**
 * Settings of the boom-barrier gate controller. Only these statics are used: the gate call posts
 * {"command", "offdelay"} to http://bbgUrl/gatecontrol, so bbgUrl is the controller's host:port.
 */
public class BBGControlActivity {
    public static String bbgUrl = "localhost:8081";
    public static String command = "open";
    public static String offdelay = "5";
}

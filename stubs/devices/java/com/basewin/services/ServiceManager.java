// Stand-in for the BaseWin (SmartPeak) services SDK class com.basewin.services.ServiceManager.
// There is no SmartPeak printer on this host: getPrinter() answers null (no device).
// It has only the members the app calls.
package com.basewin.services;

public class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();

    public static ServiceManager getInstence() {
        return INSTANCE;
    }

    /** The printer service; null = no device. */
    public Object getPrinter() {
        return null;
    }
}

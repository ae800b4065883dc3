package com.ralretor.tvsepayparking;

import android.app.Application;

import com.ralretor.tvsepayparking.util.PrefsManager;

/**
 * Application class: opens the shared preferences once, before any screen reads them.
 */
public class ParkingApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PrefsManager.init(this);
    }
}

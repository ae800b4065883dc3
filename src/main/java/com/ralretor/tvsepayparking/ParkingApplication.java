package com.ralretor.tvsepayparking;

import android.app.Application;
import android.text.TextUtils;

import com.ralretor.tvsepayparking.util.PrefsManager;

/**
 * Application class: opens the shared preferences once and gives the backend address its shipped
 * default when none is stored.
 */
public class ParkingApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PrefsManager.init(this);
        if (TextUtils.isEmpty(PrefsManager.getStringPref("IP"))) {
            PrefsManager.setPref("IP", getString(R.string.server_ip));
        }
    }
}

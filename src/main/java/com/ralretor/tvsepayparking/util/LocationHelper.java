/*
 * Fetches the device position once and reports it through LocationCallback. After a permission
 * check it picks the GPS provider when that is enabled, else the network provider. If that
 * provider has a last-known fix, it is returned at once. Otherwise a single update is requested
 * and delivered on the main looper.
 */
package com.ralretor.tvsepayparking.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

/**
 * One-shot device location from GPS when it is on, else from the network: the provider's
 * last-known fix, else a single update. The result comes back through LocationCallback.
 */
public class LocationHelper {

    public interface LocationCallback {
        void onLocationReceived(double lat, double lng);

        void onError(String message);
    }

    private LocationHelper() {
    }

    @SuppressWarnings({"MissingPermission", "deprecation"})
    public static void getCurrentLocation(Activity activity, final LocationCallback callback) {
        // Either fine or coarse permission is enough to go on. With neither, onError is called and
        // nothing is requested.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback.onError("Location permission not granted");
            return;
        }
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            // A cached fix may be old; it is reported as is, without checking its age.
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                callback.onLocationReceived(last.getLatitude(), last.getLongitude());
                return;
            }
            // Only the first update is delivered, and the callback runs later on the main thread,
            // after this method has returned.
            manager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    callback.onLocationReceived(location.getLatitude(), location.getLongitude());
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                    callback.onError("Location provider disabled: " + provider);
                }
            }, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // A SecurityException, such as GPS chosen with only coarse permission, or an unknown
            // provider ends up here. A null message is passed on as the text "null".
            callback.onError(String.valueOf(e.getMessage()));
        }
    }
}

/*
 * Uses the platform LocationManager with a single LocationListener that hands each fix to the
 * callback. start registers that listener with every provider enabled at that moment. stop
 * unregisters it from all of them at once.
 */
package com.garvidor.didi.openapi.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * 系统定位: the platform LocationManager, on every enabled provider except the passive one.
 */
public class SystemSDK extends LocationSdk {

    private final LocationManager manager;
    private LocationListener locationListener;

    public SystemSDK(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void start(Looper looper, final LocationService.LocationCallback listener) {
        // A new listener is made on each start. stop removes only the latest one.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocation(toLocation(location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // getProviders(true) lists enabled providers only, so a provider switched on later is not
        // used until start runs again. Updates come at most every 1000 ms with no minimum
        // distance, on the given looper.
        for (String provider : manager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                manager.requestLocationUpdates(provider, 1000L, 0.0F, locationListener, looper);
            }
        }
    }

    @Override
    public void stop() {
        // The null check makes a second stop, or a stop before any start, do nothing.
        if (locationListener != null) {
            manager.removeUpdates(locationListener);
            locationListener = null;
        }
    }

    @Override
    protected LocationResult toLocation(Object location) {
        // The listener above passes an android.location.Location here, so the cast holds for those
        // calls.
        Location fix = (Location) location;
        return new LocationResult(fix.getLatitude(), fix.getLongitude());
    }
}

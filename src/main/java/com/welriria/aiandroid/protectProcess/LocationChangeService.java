package com.welriria.aiandroid.protectProcess;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.listener.LocationDispatcher;
import com.welriria.aiandroid.listener.LocationListener2;

/**
 * While no trip is recorded, passes the speed of each location fix on as a "locationAction"
 * broadcast (float extra "speed"), so LocationService can tell when the car drives off again.
 */
public class LocationChangeService {
    private LocationListener2 listener;

    public void startLocationUpdates(final MainApplication app) {
        listener = new LocationListener2() {
            @Override
            public void onLocationReceived(BDLocation location) {
                Intent intent = new Intent("locationAction");
                // Setting the package keeps the broadcast inside this app.
                intent.setPackage(app.getPackageName());
                intent.putExtra("speed", location.getSpeed());
                app.sendBroadcast(intent);
            }
        };
        // The listener is added before location starts, so the first fix reaches it.
        LocationDispatcher.getInstance().addListener(listener);
        app.startLocation();
    }

    public void stopLocationUpdates() {
        // Removes only the listener of the last start. Starting twice without stopping leaves the
        // first listener registered.
        LocationDispatcher.getInstance().removeListener(listener);
    }
}

/*
 * Base for location providers. start takes a looper and a callback for results, stop ends updates,
 * and toLocation turns a provider's raw location object into a LocationResult.
 */
package com.garvidor.didi.openapi.location;

import android.os.Looper;

/**
 * 定位 SDK
 */
public abstract class LocationSdk {

    public abstract void start(Looper looper, LocationService.LocationCallback listener);

    public abstract void stop();

    protected abstract LocationResult toLocation(Object location);
}

/*
 * Handles calls on a proxy of the provider's listener and passes onLocationChanged results,
 * converted by sdk.toLocation, to the LocationCallback. It ignores every other method.
 */
package com.garvidor.didi.openapi.location;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 高德定位处理履行者
 */
class GaodeLocationHandler implements InvocationHandler {

    final GaodeSdk sdk;
    final LocationService.LocationCallback listener;

    GaodeLocationHandler(GaodeSdk sdk, LocationService.LocationCallback listener) {
        this.sdk = sdk;
        this.listener = listener;
    }

    @Override
    public Object invoke(Object o, Method m, Object[] args) throws Throwable {
        if (m.getName().equals("onLocationChanged")) {
            // A null first argument is dropped, so toLocation never receives null here.
            if (args[0] != null && null != listener) {
                listener.onLocation(sdk.toLocation(args[0]));
            }
        }
        // Returns null for every method.
        return null;
    }
}

/*
 * Handles calls on a proxy of the provider's listener. It passes the first argument of each
 * onLocationChanged call through sdk.toLocation to the LocationCallback and ignores every other
 * method.
 */
package com.garvidor.didi.openapi.location;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 腾讯定位 处理履行者
 */
class SosoLocationHandler implements InvocationHandler {

    final SosoSdk sdk;
    final LocationService.LocationCallback listener;

    SosoLocationHandler(SosoSdk sdk, LocationService.LocationCallback listener) {
        this.sdk = sdk;
        this.listener = listener;
    }

    @Override
    public Object invoke(Object o, Method m, Object[] args) throws Throwable {
        if (m.getName().equals("onLocationChanged")) {
            if (null != listener) {
                // args[0] goes to toLocation as it is, null included.
                listener.onLocation(sdk.toLocation(args[0]));
            }
        }
        // Returns null for every method.
        return null;
    }
}

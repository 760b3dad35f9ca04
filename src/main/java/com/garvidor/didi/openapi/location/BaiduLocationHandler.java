/*
 * Receives every call made on a proxy of the provider's listener and forwards only
 * onReceiveLocation, with its first argument converted by sdk.toLocation, to the LocationCallback.
 */
package com.garvidor.didi.openapi.location;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 百度定位履行者
 */
class BaiduLocationHandler implements InvocationHandler {

    final BaiduSdk sdk;
    final LocationService.LocationCallback listener;

    BaiduLocationHandler(BaiduSdk sdk, LocationService.LocationCallback listener) {
        this.sdk = sdk;
        this.listener = listener;
    }

    @Override
    public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
        // Methods are matched by name alone, so any overload named onReceiveLocation is forwarded
        // too. A null listener drops the call.
        if (method.getName().equals("onReceiveLocation") && null != listener) {
            listener.onLocation(sdk.toLocation(objects[0]));
        }
        // Every call, forwarded or not, returns Boolean true.
        return true;
    }
}

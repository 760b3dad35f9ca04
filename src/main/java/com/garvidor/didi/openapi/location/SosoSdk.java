/*
 * Drives the Tencent location manager through reflection. start takes the manager singleton and
 * wraps SosoLocationHandler in a proxy of TencentLocationListener. It then asks for updates with a
 * default request on the given looper. stop removes that same proxy, and toLocation reads a fix
 * through LocationResult.of.
 */
package com.garvidor.didi.openapi.location;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Proxy;

/**
 * 腾讯定位: the Tencent location manager, reached by reflection; its listener is a proxy around
 * SosoLocationHandler and fixes arrive on the given looper.
 */
public class SosoSdk extends LocationSdk {

    private final Context context;
    /**
     * manager, proxy and listenerClass are kept from start because removeUpdates in stop needs the
     * listener type and the very proxy instance that was registered.
     */
    private Object manager;
    private Object proxy;
    private Class<?> listenerClass;

    public SosoSdk(Context context) {
        this.context = context;
    }

    @Override
    public void start(Looper looper, LocationService.LocationCallback listener) {
        try {
            Class<?> managerClass = Class.forName("com.tencent.map.geolocation.TencentLocationManager");
            Class<?> requestClass = Class.forName("com.tencent.map.geolocation.TencentLocationRequest");
            listenerClass = Class.forName("com.tencent.map.geolocation.TencentLocationListener");
            // The manager comes from the static getInstance(Context), which is invoked with a null
            // receiver, not from a constructor.
            manager = managerClass.getMethod("getInstance", Context.class).invoke(null, context);
            proxy = Proxy.newProxyInstance(listenerClass.getClassLoader(),
                    new Class<?>[]{listenerClass}, new SosoLocationHandler(this, listener));
            // create() is static as well. The looper handed to requestLocationUpdates is the one
            // fixes are delivered on.
            Object request = requestClass.getMethod("create").invoke(null);
            managerClass.getMethod("requestLocationUpdates", requestClass, listenerClass, Looper.class)
                    .invoke(manager, request, proxy, looper);
        } catch (Exception e) {
            // A failure at any step is only logged, so no fixes arrive and the callback is not
            // told.
            Log.e("SosoSdk", "cannot start Tencent location", e);
        }
    }

    @Override
    public void stop() {
        try {
            if (manager != null) {
                manager.getClass().getMethod("removeUpdates", listenerClass).invoke(manager, proxy);
            }
        } catch (Exception e) {
            Log.e("SosoSdk", "cannot stop Tencent location", e);
        }
        // Only manager is cleared. proxy and listenerClass stay until the next start replaces
        // them.
        manager = null;
    }

    @Override
    protected LocationResult toLocation(Object location) {
        return LocationResult.of(location);
    }
}

/*
 * Drives the AMap location client entirely through reflection. start builds an AMapLocationClient
 * for the context and sets a dynamic proxy of AMapLocationListener as its listener, with the proxy
 * forwarding to GaodeLocationHandler along with this SDK and the callback. It then starts
 * location. stop calls stopLocation and drops the client, and toLocation reads a fix through
 * LocationResult.of.
 */
package com.garvidor.didi.openapi.location;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Proxy;

/**
 * 高德定位: the AMap location client, reached by reflection; its listener is a proxy around
 * GaodeLocationHandler.
 */
public class GaodeSdk extends LocationSdk {

    private final Context context;
    private Object client;

    public GaodeSdk(Context context) {
        this.context = context;
    }

    @Override
    public void start(Looper looper, LocationService.LocationCallback listener) {
        try {
            // A missing class or method ends in the catch and is only logged. The looper argument
            // is not used.
            Class<?> clientClass = Class.forName("com.amap.api.location.AMapLocationClient");
            Class<?> listenerClass = Class.forName("com.amap.api.location.AMapLocationListener");
            client = clientClass.getConstructor(Context.class).newInstance(context);
            Object proxy = Proxy.newProxyInstance(listenerClass.getClassLoader(),
                    new Class<?>[]{listenerClass}, new GaodeLocationHandler(this, listener));
            clientClass.getMethod("setLocationListener", listenerClass).invoke(client, proxy);
            clientClass.getMethod("startLocation").invoke(client);
        } catch (Exception e) {
            Log.e("GaodeSdk", "cannot start AMap location", e);
        }
    }

    @Override
    public void stop() {
        try {
            if (client != null) {
                client.getClass().getMethod("stopLocation").invoke(client);
            }
        } catch (Exception e) {
            Log.e("GaodeSdk", "cannot stop AMap location", e);
        }
        // Cleared even when stopLocation failed, so the next start builds a new client.
        client = null;
    }

    @Override
    protected LocationResult toLocation(Object location) {
        return LocationResult.of(location);
    }
}

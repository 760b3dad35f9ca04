/*
 * Drives the Baidu location client without compile-time Baidu types. start builds a LocationClient
 * for the context and registers a dynamic proxy of BDLocationListener that forwards to
 * BaiduLocationHandler along with this SDK and the callback. It then starts the client. stop stops
 * it and drops it, and toLocation reads a fix through LocationResult.of.
 */
package com.garvidor.didi.openapi.location;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Proxy;

/**
 * 百度定位: the Baidu location client, reached by reflection; its listener is a proxy around
 * BaiduLocationHandler. The client delivers fixes on its own thread, not on the given looper.
 */
public class BaiduSdk extends LocationSdk {

    private final Context context;
    private Object client;

    public BaiduSdk(Context context) {
        this.context = context;
    }

    @Override
    public void start(Looper looper, LocationService.LocationCallback listener) {
        try {
            // Any failure, including the Baidu library being absent, is only logged, and the
            // callback then never receives a fix. The looper argument is not used.
            Class<?> clientClass = Class.forName("com.baidu.location.LocationClient");
            Class<?> listenerClass = Class.forName("com.baidu.location.BDLocationListener");
            client = clientClass.getConstructor(Context.class).newInstance(context);
            Object proxy = Proxy.newProxyInstance(listenerClass.getClassLoader(),
                    new Class<?>[]{listenerClass}, new BaiduLocationHandler(this, listener));
            clientClass.getMethod("registerLocationListener", listenerClass).invoke(client, proxy);
            clientClass.getMethod("start").invoke(client);
        } catch (Exception e) {
            Log.e("BaiduSdk", "cannot start Baidu location", e);
        }
    }

    @Override
    public void stop() {
        try {
            if (client != null) {
                client.getClass().getMethod("stop").invoke(client);
            }
        } catch (Exception e) {
            Log.e("BaiduSdk", "cannot stop Baidu location", e);
        }
        // Cleared even when stopping failed, so the next start builds a new client.
        client = null;
    }

    @Override
    protected LocationResult toLocation(Object location) {
        return LocationResult.of(location);
    }
}

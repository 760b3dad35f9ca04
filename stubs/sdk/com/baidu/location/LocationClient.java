// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient), a device service:
// it has no positioning of its own. A run or test feeds fixes through the stand-in's own call
// LocationClient.deliver(fix); each started client hands them to its listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static final List<LocationClient> started = new CopyOnWriteArrayList<>();

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean isStarted;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!isStarted) {
            isStarted = true;
            started.add(this);
        }
    }

    public void stop() {
        isStarted = false;
        started.remove(this);
    }

    public boolean isStarted() {
        return isStarted;
    }

    /** The stand-in's own call: delivers one fix to every started client, on the main thread. */
    public static void deliver(final BDLocation fix) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (LocationClient client : started) {
                    for (BDLocationListener listener : new ArrayList<>(client.listeners)) {
                        listener.onReceiveLocation(fix);
                    }
                }
            }
        });
    }
}

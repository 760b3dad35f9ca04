/*
 * Singleton that gives a blocking location lookup. getLocation creates a shared HandlerThread and
 * posts LocationStartTask, which picks and starts a provider. It then waits on lock.
 * ResultListener counts callbacks, keeps valid results and wakes the waiter. After eight callbacks
 * it stops the provider and the thread, so the next call starts them again.
 */
package com.garvidor.didi.openapi.location;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * 通用定位服务
 */
public class LocationService {

    /**
     * Null means no provider is running. getLocation creates it and release clears it.
     */
    private static HandlerThread thread;
    private static LocationService instance;

    Context context;
    LocationDelegate delegate;
    private Handler handler;
    /**
     * Counts callbacks since the last getLocation. It drives both the give-up wake at 3 and the
     * release at 8.
     */
    private volatile int requestCount = 0;
    private boolean waiting = true;
    private final byte[] lock = new byte[1];
    private ResultListener callback;
    private LocationResult location = new LocationResult();


    public synchronized static LocationService getInstance(Context context) {
        if (instance == null) {
            instance = new LocationService(context);
        }
        return instance;
    }

    private LocationService(Context context) {
        this.context = context;
        delegate = new LocationDelegate();
    }

    final void initSdk() {
        // A non-null callback marks the provider as started, so a second call does not start it
        // again.
        if (null == callback) {
            callback = new ResultListener();
            delegate.start(thread.getLooper(), new ResultListener());
        }
    }

    private void release() {
        if (delegate != null) {
            delegate.stop();
        }
        callback = null;
        location.reset();
        // quitSafely, available from API 18, lets messages that are already due run before the
        // looper stops.
        if (Build.VERSION.SDK_INT >= 18) {
            thread.getLooper().quitSafely();
        } else {
            thread.getLooper().quit();
        }
        thread = null;
        requestCount = 0;
    }

    class ResultListener implements LocationCallback {

        @Override
        public void onLocation(LocationResult locationResult) {
            // With no valid fix, the third callback wakes the waiter, which sees 3 ≤ 3 and waits
            // again. The fourth callback wakes it with 4, and getLocation returns.
            requestCount++;
            if (locationResult.isValid()) {
                location = locationResult;
                if (waiting) {
                    synchronized (lock) {
                        lock.notifyAll();
                        waiting = false;
                    }
                }
            }

            if (!location.isValid() && requestCount >= 3 && waiting) {
                synchronized (lock) {
                    lock.notifyAll();
                    waiting = false;
                }
            }

            // Release runs under lock so it cannot interleave with getLocation creating a new
            // thread.
            synchronized (lock) {
                if (requestCount >= 8) {
                    release();
                }
            }
        }

    }

    public LocationResult getLocation() {
        synchronized (lock) {
            // Resets the count, so each call gets its own callback budget.
            requestCount = 0;
            if (null == thread) {
                thread = new HandlerThread(this.getClass().getName());
                thread.start();
                handler = new Handler(thread.getLooper());
                handler.post(new LocationStartTask(this));
            }

            while (!location.isValid() && requestCount <= 3) {
                try {
                    waiting = true;
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // May still be invalid when no fix arrived.
            return location;
        }
    }

    public interface LocationCallback {
        public void onLocation(final LocationResult result);
    }
}

/*
 * Process-wide fan-out of location updates to registered LocationListener2 objects. The holder
 * class creates the single instance on first getInstance(). The list is unsynchronized and
 * dispatch iterates over a snapshot.
 */
package com.welriria.aiandroid.listener;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理位置监听器的分发
 */
public class LocationDispatcher {
    /**
     * A plain ArrayList allows duplicates: a listener added twice is called twice, and each remove
     * drops one occurrence.
     */
    private List<LocationListener2> listeners = new ArrayList<>();

    private LocationDispatcher() {}

    // 使用 Holder 实现懒加载单例
    private static class SingletonHolder {
        public static final LocationDispatcher INSTANCE = new LocationDispatcher();
    }

    public static LocationDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void addListener(LocationListener2 listener) {
        listeners.add(listener);
    }

    public void removeListener(LocationListener2 listener) {
        listeners.remove(listener);
    }

    public void dispatchLocation(BDLocation location) {
        // 创建副本，避免并发修改异常
        List<LocationListener2> listenersCopy = new ArrayList<>(listeners);
        // Because a snapshot is used, a listener added or removed during this loop only takes
        // effect on the next dispatch.
        for (LocationListener2 listener : listenersCopy) {
            listener.onLocationReceived(location);
        }
    }

    public boolean isEmpty() {
        return listeners.isEmpty();
    }
}

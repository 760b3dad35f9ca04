// Stand-in for the Baidu map SDK's Overlay (something drawn on the map); see README "Stand-ins".
package com.baidu.mapapi.map;

public abstract class Overlay {
    /** The map showing this overlay; null once removed. */
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}

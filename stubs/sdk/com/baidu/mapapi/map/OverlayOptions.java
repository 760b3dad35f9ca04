// Stand-in for the Baidu map SDK's OverlayOptions (what to draw on the map); see README "Stand-ins".
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    /** The overlay these options describe, for BaiduMap.addOverlay. */
    abstract Overlay createOverlay();
}

// Stand-in for the Baidu map SDK's Polyline (a line drawn on the map): the callers only name the
// type; see README "Stand-ins".
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {
    private Polyline() {
    }
}

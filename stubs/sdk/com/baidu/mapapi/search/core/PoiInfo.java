// Stand-in for the Baidu search SDK's PoiInfo (one hit of a POI search); see README "Stand-ins".
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String uid;
    public LatLng location;
}

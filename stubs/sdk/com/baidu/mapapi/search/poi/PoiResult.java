// Stand-in for the Baidu search SDK's PoiResult (one page of a POI search); see README "Stand-ins".
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> pois;

    PoiResult(List<PoiInfo> pois) {
        this.pois = pois;
    }

    /** The hits of this page; null when nothing was found. */
    public List<PoiInfo> getAllPoi() {
        return pois;
    }
}

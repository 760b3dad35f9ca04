// Stand-in for the Baidu search SDK's PoiIndoorResult (indoor POI answers; the stand-in never
// gives one); see README "Stand-ins".
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
    private PoiIndoorResult() {
    }
}

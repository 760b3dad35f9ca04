/*
 * Carries a list of POI detail results with a LatLng location from the Baidu map SDK; the base
 * message text is null.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiDetailResult;

import java.util.List;

public class PoiListMessage extends BaseMessage{

    public LatLng location;

    public List<PoiDetailResult> poiList;

    public PoiListMessage(List<PoiDetailResult> poiList, LatLng location) {
        super(null);
        this.poiList=poiList;
        this.location=location;
    }
}

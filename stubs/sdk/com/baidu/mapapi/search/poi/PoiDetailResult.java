// Stand-in for the Baidu search SDK's PoiDetailResult (the details of one POI); see README "Stand-ins".
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    private LatLng location;
    private String type;
    private String name;
    private String address;
    private String telephone;
    private String detailUrl;

    PoiDetailResult() {
    }

    PoiDetailResult(LatLng location, String type, String name, String address, String telephone,
                    String detailUrl) {
        this.location = location;
        this.type = type;
        this.name = name;
        this.address = address;
        this.telephone = telephone;
        this.detailUrl = detailUrl;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}

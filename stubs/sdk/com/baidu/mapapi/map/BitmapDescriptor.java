// Stand-in for the Baidu map SDK's BitmapDescriptor (an image for the map): nothing is drawn, so
// it only names its image; see README "Stand-ins".
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    private final String assetName;

    BitmapDescriptor(String assetName) {
        this.assetName = assetName;
    }
}

// Stand-in for the Baidu map SDK's BitmapDescriptorFactory (makes map images); see README "Stand-ins".
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromAssetWithDpi(String assetName) {
        return new BitmapDescriptor(assetName);
    }
}

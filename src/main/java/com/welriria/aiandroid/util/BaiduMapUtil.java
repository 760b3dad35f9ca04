/*
 * Shows the device's current position on a map once. It registers a one-shot listener with the
 * shared LocationDispatcher, then asks the application to start locating. On the first fix the
 * listener centres the map on it at zoom 16 and draws the location marker with the caller's
 * accuracy radius. It then unregisters itself and asks the application to stop locating.
 */
package com.welriria.aiandroid.util;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.listener.LocationDispatcher;
import com.welriria.aiandroid.listener.LocationListener2;

import java.lang.ref.WeakReference;

public class BaiduMapUtil {
    /**
     * 显示我的位置
     *
     * @param baiduMap
     * @param locationRadius 精度（定位结果的可信度的半径，单位米）
     */
    public static void showCurrentLocation(BaiduMap baiduMap, float locationRadius) {
        // The map is held weakly so a pending location callback does not keep it alive; if it has
        // been collected, the callback only removes itself and stops location.
        WeakReference<BaiduMap> baiduMapWeakReference = new WeakReference<>(baiduMap);
        // Registered before startLocation is called, so the listener is already in the dispatcher
        // when fixes start arriving.
        LocationDispatcher.getInstance().addListener(new LocationListener2() {
            @Override
            public void onLocationReceived(BDLocation location) {
                // Accuracy comes from the caller rather than from the fix, and direction is fixed
                // at 0, so the marker shows no heading.
                MyLocationData locationData = new MyLocationData.Builder()
                        //accuracy为定位精度
                        .accuracy(locationRadius)
                                //direction为定位角度
                        .direction(0)
                                //latitude为定位的纬度
                        .latitude(location.getLatitude())
                                //longitude为定位的经度
                        .longitude(location.getLongitude())
                                //一般直接构造出Builder对象后，调用build方法就可以了
                        .build();
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                Log.e(TAG, "onLocationUpdate: " + ll.toString(), null);
                BaiduMap map = baiduMapWeakReference.get();
                if (map == null) {
                    LocationDispatcher.getInstance().removeListener(this);
                    MainApplication.getInstance().stopLocation();
                    return;
                }
                // The location layer is switched on here, so callers need not enable it on the map
                // beforehand.
                map.setMyLocationEnabled(true);
                //设置地图中心点以及缩放级别
                MapStatusUpdate mapStatus = MapStatusUpdateFactory
                        .newMapStatus(new MapStatus.Builder().target(ll).zoom(16).build());
                // The status is set at once and then animated to the same target and zoom, so the
                // view is already on the fix when the animation runs.
                map.setMapStatus(mapStatus);
                //设置定位数据
                map.setMyLocationData(locationData);
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(16.0f);
                map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                //对此次定位结束后,就要把这个监听从列表中删除
                LocationDispatcher.getInstance().removeListener(this);
                // Location stops only if no other listener is still registered with the dispatcher.
                MainApplication.getInstance().stopLocation();

            }
        });
        MainApplication.getInstance().startLocation();
    }

    /**
     * Log tag for the fix coordinates written by the listener.
     */
    private static final String TAG = "BaiduMapUtil";
}

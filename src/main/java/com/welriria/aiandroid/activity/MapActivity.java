/*
 * Shows a Baidu map centred on the current position at zoom 15, and drops one marker when started
 * with coordinates. The two static starters differ only in the extras they send. startMapActivity
 * sends none, so neither a title nor a marker is set. startMapActivityForPoi always sends the name
 * and adds coordinates only for a non-null location.
 */
package com.welriria.aiandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.util.BaiduMapUtil;
import com.welriria.aiandroid.view.CJToolBar;

/**
 * 地图：以我的位置为中心；从附近搜索进入时在该地点放一个标注，标题为地点名。
 */
public class MapActivity extends AppCompatActivity {

    private MapView mapView;

    public static void startMapActivity(Context context) {
        context.startActivity(new Intent(context, MapActivity.class));
    }

    public static void startMapActivityForPoi(Context context, String poiName, LatLng location, String from) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("poiName", poiName);
        // A null location leaves out the latitude and longitude extras, which later gives a titled
        // map with no marker.
        if (location != null) {
            intent.putExtra("latitude", location.latitude);
            intent.putExtra("longitude", location.longitude);
        }
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        CJToolBar toolBar = (CJToolBar) findViewById(R.id.map_toolbar);
        toolBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mapView = (MapView) findViewById(R.id.mapView);
        BaiduMap baiduMap = mapView.getMap();
        BaiduMapUtil.showCurrentLocation(baiduMap, 15.0F);

        Intent intent = getIntent();
        String poiName = intent.getStringExtra("poiName");
        if (poiName != null) {
            toolBar.setTitle(poiName);
        }
        // Both extras are required, so the 0 defaults passed to getDoubleExtra are never used.
        if (intent.hasExtra("latitude") && intent.hasExtra("longitude")) {
            LatLng poi = new LatLng(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0));
            Bundle info = new Bundle();
            // The name travels with the marker as extra info under the same poiName key.
            info.putString("poiName", poiName);
            baiduMap.addOverlay(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromAssetWithDpi("Icon_mark1.png"))
                    .extraInfo(info)
                    .position(poi));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must be told about resume, pause and destroy so the map's own rendering
        // follows the activity's lifecycle.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}

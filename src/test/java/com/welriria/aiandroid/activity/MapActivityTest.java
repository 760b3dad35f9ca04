/*
 * Opens MapActivity from a plain Activity through its static starter, then checks the Baidu map it
 * shows. First the map must hold one marker at the given point, carrying the POI name. Once
 * LocationClient delivers a location, the map must be centred on the user at zoom 16 with the
 * my-location layer on.
 */
package com.welriria.aiandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.welriria.aiandroid.StandInRun;
import com.welriria.aiandroid.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    @Rule
    public final StandInRun standIn = new StandInRun();

    @Test
    public void aPoiIsMarkedOnAMapCentredOnTheUser() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Screens.started yields the intent the starter sent for MapActivity, and that intent is
        // then built into the screen.
        MapActivity.startMapActivityForPoi(from, "国贸加油站", new LatLng(39.909, 116.461), "AISearchNearbyItemView");
        Intent intent = Screens.started(from, MapActivity.class);

        MapActivity screen = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        BaiduMap map = ((MapView) screen.findViewById(R.id.mapView)).getMap();
        // The POI marker must be the only overlay before any location arrives.
        assertEquals(1, map.getOverlays().size());
        Marker marker = (Marker) map.getOverlays().get(0);
        // The coordinates are compared within 1e-9, so they must pass through unchanged.
        assertEquals(39.909, marker.getPosition().latitude, 1e-9);
        assertEquals(116.461, marker.getPosition().longitude, 1e-9);
        // The POI name rides in the marker's extra bundle under poiName.
        assertEquals("国贸加油站", marker.getExtraInfo().getString("poiName"));

        LocationClient.deliver(new BDLocation(39.915, 116.404, 20f));
        // Runs the main looper so the map update the location callback posted has happened.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39.915, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(116.404, map.getMapStatus().target.longitude, 1e-9);
        // The zoom must be exactly 16, with a tolerance of 0.
        assertEquals(16f, map.getMapStatus().zoom, 0f);
        assertEquals(true, map.isMyLocationEnabled());
    }
}

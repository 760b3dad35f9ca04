/*
 * Nearby-place message holding Baidu map POI details and a search centre, drawn as an
 * AISearchNearbyItemView. getSortedPois orders the POIs by great-circle distance from the centre,
 * which calculateDistance computes with the haversine formula and rounds to tenths of a kilometre.
 */
package com.welriria.aiandroid.AIMessage.element;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.welriria.aiandroid.AIMessage.messageview.AISearchNearbyItemView;
import com.welriria.aiandroid.adapter.chat.ChatItemView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class NearbyPoiMessage extends Message2 {
     List<PoiDetailResult> pois;
     LatLng center;
     public NearbyPoiMessage( List<PoiDetailResult> pois ,LatLng center) {
        this.pois = pois;
        this.center=center;
    }

    /**
     * Sorts the held list in place and returns that same list, so any other holder of it sees the
     * new order; distances are recomputed on each comparison, so center and every POI location
     * must be non-null.
     */
    public List<PoiDetailResult> getSortedPois() {


        Collections.sort(pois, new Comparator() {

            @Override
            public int compare(Object o,Object o1) {
                return compareDistance((PoiDetailResult)o,(PoiDetailResult)o1);
            }
            public int compareDistance(PoiDetailResult o1, PoiDetailResult o2) {

                //api sort 升序排序
                if (calculateDistance(center.latitude,center.longitude,o1.getLocation().latitude,o1.getLocation().longitude) > calculateDistance(center.latitude,center.longitude,o2.getLocation().latitude,o2.getLocation().longitude)) {
                    return 1;
                }else if(calculateDistance(center.latitude,center.longitude,o1.getLocation().latitude,o1.getLocation().longitude) == calculateDistance(center.latitude,center.longitude,o2.getLocation().latitude,o2.getLocation().longitude)){
                    return 0;
                }else{
                    return -1;
                }
            }
        });
        return pois;
    }

    public static double earthRadius = 6371.393; //地球平均半径，6371km
    public float calculateDistance(double lat1, double lng1, double lat2, double lng2){  //根据经纬度计算距离
        double radLat1 = toRadians(lat1);
        double radLat2 = toRadians(lat2);
        double difference = radLat1 - radLat2;
        double meanDifference = toRadians(lng1) - toRadians(lng2);
        float distance = (float) (2 * Math.asin(Math.sqrt(Math.pow(Math.sin(difference / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(meanDifference / 2), 2))));
        float kmdistance = (float) (distance * earthRadius);
        // Rounds to whole metres; the ".#" pattern in Locale.US then keeps one decimal with a dot
        // so parseDouble accepts it, e.g. 0.001 rad gives 6.371393 km, 6371 m, 6.371, then 6.4.
        kmdistance = Math.round(kmdistance * 1000);
        float distanceValue = (float)kmdistance;
        DecimalFormat f = new DecimalFormat(".#", DecimalFormatSymbols.getInstance(Locale.US));
        String p = f.format(distanceValue/1000f);
        return (float)Double.parseDouble(p);

    }

    public double toRadians(double d) {
        return d * Math.PI/180;
    }

    public LatLng getCenter()
    {
        return center;
    }
    @Override
    public ChatItemView buildView() {
        return new AISearchNearbyItemView(this);
    }
}

/*
 * Base for showing a batch of overlays on a Baidu map. A subclass supplies createOverlayOptions;
 * addOverlays clears the previous batch, adds each option to the map and keeps the returned
 * Overlay objects, so clearOverlays can remove them and zoomToOverlays can fit the view to the
 * markers among them. The marker and polyline click callbacks are left to subclasses.
 */
package com.welriria.aiandroid.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 该类提供一个能够显示和管理多个Overlay的基类
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener,
        BaiduMap.OnPolylineClickListener {
    
    //地图
    BaiduMap map = null; 

	// 需要实现的接口
	public abstract List<OverlayOptions> createOverlayOptions(); // 返回OverlayOption列表的函数
	
    //Overlay保存管理列表
    private List<OverlayOptions> overlayOptions = null;
    /**
     * Overlays this manager put on the map, in option order; subclasses in this package read it to
     * tell their own markers apart.
     */
    List<Overlay> overlays = null;
    
    public OverlayManager(BaiduMap map) {
        this.map = map;
        
        if (this.overlayOptions == null) {
        	this.overlayOptions = new ArrayList<OverlayOptions>();
        }
        
        if (this.overlays == null) {
            this.overlays = new ArrayList<Overlay>();
        }
    }
    
    /**
     * 覆写createOverlayOptions方法后，将其封装成的Overlay添加到Baidu_Map中
     */
    public final void addOverlays() {
        if (this.map == null) {
        	return;
        }
        
        // Clearing first keeps both lists holding only the current batch; without it, repeated
        // calls would leave old overlays on the map.
        clearOverlays();
        
        // createOverlayOptions runs twice here, once for the null check and once for its contents,
        // so it should return the same options each time.
        if (createOverlayOptions() != null) {
        	this.overlayOptions.addAll(createOverlayOptions());
        }

		// 将 Overlay 添加至地图
        for (OverlayOptions overlayOption : this.overlayOptions) {
        	this.overlays.add(this.map.addOverlay(overlayOption));
        }
    }
    
    /**
	 * 将所有Overlay从 地图上消除
	 */
    public final void clearOverlays() {
        if (this.map == null) {
        	return;
        }
        
		// 删除地图上所有的 overlay
        for (Overlay mMarker : this.overlays) {
            mMarker.remove();
        }
        
        this.overlayOptions.clear();
        this.overlays.clear();
    }

    /**
	 * 重新设置地图显示等级，然后对地图显示进行反馈
	 */
    public void zoomToOverlays() {
        if (this.map == null || this.overlays.size() <= 0) {
        	return;
        }
        
		// 通过LatLngbounds.Builder构造一个缩放范围
		LatLngBounds.Builder builder = new LatLngBounds.Builder();

		for (Overlay overlay : this.overlays) {
			if (overlay instanceof Marker) { // 对添加到列表中的对象类型判断，然后得到其Position并且将其BD_09坐标范围录入到缩放范围中
				builder.include(((Marker) overlay).getPosition());
			}
		}
		// 根据上一步所得到的BD_09的范围进行缩放
		this.map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder
				.build()));
    }
}

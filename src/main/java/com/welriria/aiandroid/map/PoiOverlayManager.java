/*
 * Places numbered markers for a POI search result: call setPoiResult, then the inherited
 * addOverlays, which calls createOverlayOptions. Each marker carries its POI's index in the result
 * list, so onMarkerClick can map a tapped marker back to the POI and call onPoiClick, which
 * subclasses override since this one returns false.
 */
package com.welriria.aiandroid.map;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlayManager extends OverlayManager {
	
    //POI搜索结果类
    private PoiResult poiResult = null;
    
    //构造方法，继承了父类 OverlayManager
    public PoiOverlayManager(BaiduMap map) {
        super(map);
    }
    
   /**
    * 设置POI数据
    * @param result 传入的POI数据
    */
    public void setPoiResult(PoiResult result) {
    	 this.poiResult = result;
    }
    
    
   /**
    * 覆写接口 OverlayManager 中定义的 createOverlayOptions() , 添加站点的标注
    * @return 添加到地图中的 Overlay 列表
    */
    public final List<OverlayOptions> createOverlayOptions() {
    	List<OverlayOptions> options = null;
    	
    	// 没有POI的信息直接返回null
        if(this.poiResult == null || this.poiResult.getAllPoi() == null) return null;
        
        // 数据非空,新建用来添加到Baidu_Map 的 OverlayOption
        options = new ArrayList<OverlayOptions>();
        
        // 只为带有位置信息的POI添加标注，最多 MAX_MARKER_COUNT 个
        
        int count = 0;			// 用于对帅选中有POI地址信息的POI结果进行计数用的变量
        for(int i = 0, size = poiResult.getAllPoi().size(); i < size; i++){
	        	// count starts at 0 and grows by one per added marker, so at most 10 markers are
	        	// made and their icons run from Icon_mark1.png to Icon_mark10.png.
	        	if(count >= MAX_MARKER_COUNT) {
	        		break;
	        	}
	        	if(this.poiResult.getAllPoi().get(i).location == null) {
	        		continue;
	        	}else {
	        		count ++;		//此时 count 即已添加的Overlay的个数
	            	Bundle b = new Bundle();
	            	// Stores the POI's position in getAllPoi, not the marker number: if POI 0 has
	            	// no location and POIs 1 and 2 do, they get Icon_mark1 with index 1 and
	            	// Icon_mark2 with index 2.
	            	b.putInt("index", i);
	            	 // 大头针标注的标志性图片覆盖物,使其携带了Bundle类型的信息
	            	options.add(
	            			new MarkerOptions()
	            			.icon(BitmapDescriptorFactory.fromAssetWithDpi("Icon_mark" + count + ".png"))
	            			.extraInfo(b)
	            			.position(this.poiResult.getAllPoi().get(i).location));
	        	}
        }

        // 返回地图标注的POI标注对象
        return options;
        
    }
    
   /**
    * 返回搜索结果
    * @return POI结果
    */
    public PoiResult getPoiResult() {
        return poiResult;
    }

    public boolean onPoiClick(int index) {
        return false;
    }
    
   @Override 
   public final boolean onMarkerClick(Marker marker) {
        // 标注属于本管理器且ExtraInfo非空时，回调 onPoiClick()
        if (this.overlays.contains(marker) && marker.getExtraInfo() != null) {
            return this.onPoiClick(marker.getExtraInfo().getInt("index"));
        } else {
            return false;
        }
    }
	
   @Override
    public boolean onPolylineClick(Polyline arg0) {
        return false;
    }
   
   //常量-地图上最多能显示的_最多只有10个Marker
   private static final int MAX_MARKER_COUNT = 10;

}

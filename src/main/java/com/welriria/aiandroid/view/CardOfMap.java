/*
 * A black, rounded card that shows a Baidu map centered on the current location without letting
 * the user pan it. A transparent view laid over the map takes its taps. Both that overlay and the
 * size-control button forward to the single OnSizeControlClickListener. The map view is resumed
 * and paused as the window's visibility changes, and destroy releases the map and drops its
 * references.
 */
package com.welriria.aiandroid.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.util.BaiduMapUtil;

/**
 * 首页地图卡片
 */
public class CardOfMap extends CardView {
    BaiduMap mMap;
    MapView mMapView;
    Button mSizeControl;
    RelativeLayout mMapParent;
    OnSizeControlClickListener onSizeControlClick;
    private Context mContext;
    private boolean isVisiable = true;

    public CardOfMap(Context context) {
        super(context);
        init(context);
    }

    public CardOfMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CardOfMap(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BaiduMap getBaiduMap() {
        return mMap;
    }

    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.card_map, this, true);

        setBackgroundColor(Color.BLACK);
        setRadius(DensityUtils.dp2px(5));
        mMapParent = (RelativeLayout) findViewById(R.id.map_parent);
        mSizeControl = (Button) findViewById(R.id.btn_sizeControl);
        mMapView = (MapView) findViewById(R.id.bmapView);
        // Zoom buttons are hidden and scroll gestures are off, so the map works as a fixed
        // preview; the compass stays on.
        mMapView.showZoomControls(false);
        //获取BaiduMap
        mMap = mMapView.getMap();
        UiSettings uiSettings = mMap.getUiSettings();
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setCompassEnabled(true);
        // Passes zoom level 15 along with the map so the view centers on the current location.
        BaiduMapUtil.showCurrentLocation(mMap, 15.0F);

        //加一个透明的view，屏蔽百度地图的点击事件
        View view = new View(context);
        view.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The overlay is added after inflation and fills the parent, so it is drawn above the map
        // and receives taps first.
        mMapParent.addView(view, params);
        // 地图
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither click handler checks for null, so setOnSizeControlClick must be called
                // before the card can be tapped, and the card must not be tapped after destroy.
                onSizeControlClick.onClick3();
            }
        });
        mSizeControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSizeControlClick.onClick3();
            }
        });
    }


    public OnSizeControlClickListener getOnSizeControlClick() {
        return onSizeControlClick;
    }

    public void setOnSizeControlClick(OnSizeControlClickListener onSizeControlClick) {
        this.onSizeControlClick = onSizeControlClick;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        MainApplication.log("onWindowVisibilityChanged" + visibility);
        // The map resumes only on a VISIBLE event while isVisiable is true, and the flag then
        // turns false. Every other call pauses the map and sets the flag back, so the next VISIBLE
        // resumes it again. The null checks keep this working after destroy.
        if (visibility == View.VISIBLE && isVisiable) {
            isVisiable = false;
            if (mMapView != null) {
                mMapView.onResume();
            }
        } else {
            isVisiable = true;
            if (mMapView != null) {
                mMapView.onPause();
            }
        }
    }

    public void destroy() {
        // Stops location display and clears overlays before destroying the view. Afterwards
        // getBaiduMap returns null, so the card can no longer be used for map work.
        mMap.setMyLocationEnabled(false);
        mMap.clear();
        mMapView.onDestroy();
        mMap = null;
        mMapView = null;
        onSizeControlClick=null;
    }

    /**
     * 点击监听
     */
    public interface OnSizeControlClickListener {
        void onClick3();
    }
}

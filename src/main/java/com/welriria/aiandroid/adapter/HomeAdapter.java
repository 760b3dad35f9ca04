/*
 * Builds a home feed in a RecyclerView with three fixed rows followed by one card per CarMaster.
 * Position 0 is a banner pager, 1 a map card, 2 a driving-record entry, and each later position a
 * card. getItemViewType maps positions to four types, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it, reading CarMaster entries at position minus three.
 * addBanner and setHomeSliderViews change the caller-supplied lists and redraw everything.
 */
package com.welriria.aiandroid.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;
import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.activity.LastRecordActivity;
import com.welriria.aiandroid.model.CarMaster;
import com.welriria.aiandroid.util.BaiduMapUtil;
import com.welriria.aiandroid.util.PreferencesUtils;
import com.welriria.aiandroid.view.CardOfHome;
import com.welriria.aiandroid.view.CardOfMap;
import com.welriria.aiandroid.view.HomeSliderView;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter {

    CardOfMap.OnSizeControlClickListener onSizeControlClick;
    CardOfMap.OnSizeControlClickListener onMapViewClick;
    OnGuildItemClickListener onGuildItemClickListener;
    /**
     * Shared with the caller by reference: addBanner appends to this same list, so it must be
     * mutable, and the caller sees the additions.
     */
    List<CarMaster> carMasterArrayList;
    Context mContext;

    List<HomeSliderView> homeSliderViews = new ArrayList<>();

    /**
     * The first listener is the one later handed to the map card's size control. An empty
     * CarMaster list leaves only the three fixed rows.
     */
    public HomeAdapter(Context context, CardOfMap.OnSizeControlClickListener onClick, OnGuildItemClickListener onGuildItemClickListener, List<CarMaster> carMasterArrayList, List<HomeSliderView> homeSliderViews) {
        this.onSizeControlClick = onClick;
        this.carMasterArrayList = carMasterArrayList;
        this.homeSliderViews = homeSliderViews;
        this.onGuildItemClickListener = onGuildItemClickListener;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {


        RecyclerView.ViewHolder holder;
        // Types follow getItemViewType: 0, 1 and 2 are the fixed rows, and anything else, in
        // practice 3, becomes a CarMaster card.
        switch (viewType) {
            case 0:

                View viewBanner = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_slider_view, parent, false);

                holder = new SliderViewHolder(viewBanner);
                break;
            case 1:
                View viewMap = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_map, parent, false);

                holder = new MapViewHolder(viewMap);
                break;
            case 2:
                View viewDriving = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_driving, parent, false);
                holder = new DrivingRecordViewHolder(viewDriving);
                break;
            default:
                View viewCard = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_card, parent, false);

                holder = new CarMasterHolder(viewCard);

                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        MainApplication.log("onBindViewHolder===" + holder);

        // Each bind of the banner row builds a new HomeBannerAdapter over the current slider list,
        // so a list replaced by setHomeSliderViews appears once this row rebinds.
        if (holder instanceof SliderViewHolder) {
            HomeBannerAdapter homeSliderAdapter = new HomeBannerAdapter();
            homeSliderAdapter.setHomeBanners(homeSliderViews);
            ((SliderViewHolder) holder).mVpSlider.setAdapter(homeSliderAdapter);
        } else if (holder instanceof MapViewHolder) {
            LatLng position1 = new LatLng(PreferencesUtils.getLatitude(), PreferencesUtils.getLongitude());
            //position1为地图中心，目前无用
            ((MapViewHolder) holder).mCmBdMap.setOnSizeControlClick(onSizeControlClick);
        } else if (holder instanceof CarMasterHolder) {
            //position根据实际item条目进行修正
            CarMaster carMaster = carMasterArrayList.get(position-3);
            MainApplication.log("carMaster.getContent() = " + carMaster.getContent());
            ((CarMasterHolder) holder).cardOfHome.setTitle(carMaster.getTitle());
            // Literal backslash-n pairs in the content become real line breaks. A null content
            // skips setContent, leaving whatever text the recycled card held before.
            if (carMaster.getContent() != null){
                ((CarMasterHolder) holder).cardOfHome.setContent(carMaster.getContent().replace("\\n", "\n"));
            }
            ((CarMasterHolder) holder).cardOfHome.setIcon(carMaster.getIcon());
        } else if (holder instanceof DrivingRecordViewHolder) {
        }
    }

    @Override
    public int getItemCount() {
        // Three fixed rows plus one per CarMaster, so card position p reads entry p - 3. With two
        // masters, for example, the count is 5, and positions 3 and 4 show entries 0 and 1.
        return 3 + carMasterArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Positions 0, 1 and 2 keep their own number as the type, and all later positions share
        // type 3.
        int i = 0;
        switch (position) {
            case 0:
                i = 0;
                break;
            case 1:
                i = 1;
                break;
            case 2:
                i = 2;
                break;
            default:
                i = 3;
                break;
        }
        return i;
    }

    public class MapViewHolder extends RecyclerView.ViewHolder{
        public CardOfMap mCmBdMap;

        public MapViewHolder(View itemView) {
            super(itemView);
            mCmBdMap = (CardOfMap) itemView.findViewById(R.id.item_map);
            MainApplication.log("MapViewHolder");
            // Runs once when the holder is created rather than on each bind, passing level 15 with
            // the map's BaiduMap.
            BaiduMapUtil.showCurrentLocation(mCmBdMap.getBaiduMap(),15.0F);
        }
    }

    public class SliderViewHolder extends RecyclerView.ViewHolder {
        public ViewPager mVpSlider;

        public SliderViewHolder(View itemView) {
            super(itemView);
            mVpSlider = (ViewPager) itemView.findViewById(R.id.mVp_slider);
        }
    }

    public class DrivingRecordViewHolder extends RecyclerView.ViewHolder {
        public DrivingRecordViewHolder(View itemView) {
            super(itemView);
            // The click opens LastRecordActivity with the adapter's context; this row has no data,
            // so onBindViewHolder leaves it unchanged.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,LastRecordActivity.class);
                    mContext.startActivity(intent);
                }
            });
        
        }
    }

    public class CarMasterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardOfHome cardOfHome;

        public CarMasterHolder(View itemView) {
            super(itemView);
            cardOfHome = (CardOfHome) itemView.findViewById(R.id.item_card);
            // Only the card view listens. The click reports the holder's current adapter position,
            // which counts the three fixed rows, so subtract 3 to get the CarMaster index.
            cardOfHome.setOnClickListener(this);
            MainApplication.log("cardOfHome" + cardOfHome);
        }

        @Override
        public void onClick(View view) {
            if (HomeAdapter.this.onGuildItemClickListener != null) {
                HomeAdapter.this.onGuildItemClickListener.onGuildItemClick(itemView, this.getAdapterPosition());
            }
        }

    }


    /**
     * Receives the clicked holder's item view and its adapter position, not the CarMaster index.
     */
    public interface OnGuildItemClickListener {
        void onGuildItemClick(View view, int position);
    }

    /**
     * Appends the given CarMaster entries after the current ones and redraws every row, which also
     * rebuilds the banner pager's adapter.
     */
    public void addBanner(ArrayList<CarMaster> carMasters) {
        MainApplication.log("carMasterArrayList=" + carMasterArrayList + "===carMasters=" + carMasters);
        carMasterArrayList.addAll(carMasters);
        notifyDataSetChanged();
    }

    /**
     * Replaces the banner list by reference; the new list reaches the pager when the banner row is
     * bound again.
     */
    public void setHomeSliderViews(List<HomeSliderView> homeSliderViews) {
        this.homeSliderViews = homeSliderViews;
        notifyDataSetChanged();
    }

}

/*
 * Shows a nearby-places chat message as a sideways-scrolling row of cards. createView inflates the
 * layout and builds the container around its RecyclerView, and getHolder hands back that same
 * container. bindView then reads the sorted places and the search center from the
 * NearbyPoiMessage, attaches a new adapter and records the Context. The inner adapter reads those
 * instance fields to fill each card with name, address, distance and a random category picture.
 * Its click handlers call the place's first phone number, open MapActivity for directions, or open
 * the detail URL.
 */
package com.welriria.aiandroid.AIMessage.messageview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.welriria.aiandroid.AIMessage.helper.RecognizeResultParser;
import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.activity.MapActivity;
import com.welriria.aiandroid.adapter.chat.CellHolder;
import com.welriria.aiandroid.adapter.chat.ChatItemView;
import com.welriria.aiandroid.util.CJCallPhone;
import com.welriria.aiandroid.view.DensityUtils;

import java.util.List;
import java.util.Random;

public class AISearchNearbyItemView implements ChatItemView{
    /**
     * Created by createView and replaced by the holder passed to bindView; getHolder returns
     * whatever is stored here.
     */
    SearchNearbyContainer container;
    /**
     * Places shown by the adapter, in the order getSortedPois returns them; null until bindView
     * runs.
     */
    List<PoiDetailResult> poiResults;
    /**
     * Search center used for distances; when it is null the distance text is not set.
     */
    LatLng centerLocation;
    RvSearchNearbyAdapter adapter;
    /**
     * Context of the RecyclerView, set in bindView; the name and navigation handlers do nothing
     * while it is null.
     */
    Context context = null;
    /**
     * Static, so setViewType on any instance changes the view type seen by every instance.
     */
    static int index;
    /**
     * Leaves dataItem null, and bindView reads the places from dataItem, so only instances built
     * with a message can be bound.
     */
    public AISearchNearbyItemView(){

    }
    public AISearchNearbyItemView(com.welriria.aiandroid.AIMessage.element.NearbyPoiMessage data){
        this.dataItem = data;
    }
    /**
     * Spaces the cards: no top gap, 10dp under every card, and a left gap of 10 raw pixels for the
     * first card and 20 for the rest.
     */
    class NearbyItemDecoration extends RecyclerView.ItemDecoration{

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // A view without an adapter position reports -1, which gets the 20-pixel gap like any
            // card after the first.
            int position = parent.getChildAdapterPosition(view);
            outRect.top = 0;
            if (position != 0){
                outRect.left = 20;
            }else {
                outRect.left = 10;
            }
            outRect.bottom = DensityUtils.dp2px(10);
        }
    }

    @Override
    public View createView(Context ctx) {
        View view = View.inflate(ctx, R.layout.search_nearby,null);
        // The container is also stored in a field because getHolder returns it, so createView
        // must run before getHolder.
        container=new SearchNearbyContainer();
        //与该items关联的viewHolder
        container.recyclerView= (RecyclerView) view.findViewById(R.id.rv_search_nearby);
        NearbyItemDecoration decoration = new NearbyItemDecoration();
        container.recyclerView.addItemDecoration(decoration);

        // Horizontal orientation makes the cards scroll sideways inside the chat row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        container.recyclerView.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    public void bindView(CellHolder viewHolder) {
        // Only a holder that passes the isExactClass check against SearchNearbyContainer is bound;
        // any other holder leaves the fields as they were.
        if(RecognizeResultParser.isExactClass(viewHolder,SearchNearbyContainer.class)){
            container = (SearchNearbyContainer)viewHolder;
            poiResults = dataItem.getSortedPois();
            centerLocation = dataItem.getCenter();
            // A new adapter is made on every bind, so the list shows the places of the message
            // just bound.
            adapter = new RvSearchNearbyAdapter();
            container.recyclerView.setAdapter(adapter);
            context = container.recyclerView.getContext();
        }
    }

    /**
     * Ignores rootView and returns the container from the last createView, or null if createView
     * has not run on this instance.
     */
    @Override
    public CellHolder getHolder(View rootView) {
        return container;
    }

    class SearchNearbyContainer implements CellHolder {
        RecyclerView recyclerView;
    }
    com.welriria.aiandroid.AIMessage.element.NearbyPoiMessage dataItem;
    /**
     * Each category has five pictures, matching the 0 to 4 range of the random index used in
     * onBindViewHolder.
     */
    int[] hotelImages = new int[] {R.drawable.jiudian_1,R.drawable.jiudian_2,R.drawable.jiudian_3,R.drawable.jiudian_4,R.drawable.jiudian_5};
    int[] lifeImages = new int[] {R.drawable.fuwu_1,R.drawable.fuwu_2,R.drawable.fuwu_3,R.drawable.fuwu_4,R.drawable.fuwu_5};
    int[] houseImages = new int[] {R.drawable.xiezilou_1,R.drawable.xiezilou_2,R.drawable.xiezilou_3,R.drawable.xiezilou_4,R.drawable.xiezilou_5};
    int[] shoppingImages = new int[] {R.drawable.gouwu_1,R.drawable.gouwu_2,R.drawable.gouwu_3,R.drawable.gouwu_4,R.drawable.gouwu_5};
    int[] transportImages = new int[] {R.drawable.chezhan_1,R.drawable.chezhan_2,R.drawable.chezhan_3,R.drawable.chezhan_4,R.drawable.chezhan_5};
    int[] educationImages = new int[] {R.drawable.jaioyu_1,R.drawable.jaioyu_2,R.drawable.jaioyu_3,R.drawable.jaioyu_4,R.drawable.jaioyu_5};
    int[] beautyImages = new int[] {R.drawable.liren_1,R.drawable.liren_2,R.drawable.liren_3,R.drawable.liren_4,R.drawable.liren_5};
    int[] sceneryImages = new int[] {R.drawable.lvyou_1,R.drawable.lvyou_2,R.drawable.lvyou_3,R.drawable.lvyou_4,R.drawable.lvyou_5};
    int[] cateringImages = new int[] {R.drawable.meishi_1,R.drawable.meishi_2,R.drawable.meishi_3,R.drawable.meishi_4,R.drawable.meishi_5};
    int[] hospitalImages = new int[] {R.drawable.yiliao_1,R.drawable.yiliao_2,R.drawable.yiliao_3,R.drawable.yiliao_4,R.drawable.yiliao_5};
    int[] enterpriseImages = new int[] {R.drawable.enterprise_1,R.drawable.enterprise_2,R.drawable.enterprise_3,R.drawable.enterprise_4,R.drawable.enterprise_5};



    /**
     * Reads poiResults, centerLocation, dataItem and context from the enclosing instance, so it
     * sees whatever the last bindView stored.
     */
    public class RvSearchNearbyAdapter extends RecyclerView.Adapter<RvSearchNearbyAdapter.SearchNearbyViewHolder>{

        @Override
        public SearchNearbyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item layout's own layout_ attributes are not
            // applied.
            View view = View.inflate(parent.getContext(),R.layout.item_search_nearby,null);

            return new SearchNearbyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SearchNearbyViewHolder holder, final int position) {
            // getItemCount is 0 when poiResults is null, so this check only guards a bind without
            // data.
            if(poiResults!=null){
                PoiDetailResult result = poiResults.get(position);
                // A fresh random index on every bind means a card can show a different picture of
                // its category each time it is rebound, for example after scrolling away and back.
                Random random = new Random();
                int r = random.nextInt(5);
                // The picture set follows the type string. For example, "cater" gives a catering
                // picture, "scope" a scenery one, an empty string a transport one, and any
                // unlisted type the default image.
                final LatLng location = result.getLocation();
                // A null type gets the default image.
                if(result.getType()==null){
                    holder.background.setBackgroundResource(R.drawable.morentupian);
                }else if(result.getType().equals("hotel")){
                    holder.background.setBackgroundResource(hotelImages[r]);
                }else if(result.getType().equals("life")){
                    holder.background.setBackgroundResource(lifeImages[r]);
                }else if(result.getType().equals("house")){
                    holder.background.setBackgroundResource(houseImages[r]);
                }else if (result.getType().equals("shopping")){
                    holder.background.setBackgroundResource(shoppingImages[r]);
                }else if(result.getType().equals("enterprise")){
                    holder.background.setBackgroundResource(enterpriseImages[r]);
                }else if(result.getType().equals("education")){
                    holder.background.setBackgroundResource(educationImages[r]);
                }else if(result.getType().equals("beauty")){
                    holder.background.setBackgroundResource(beautyImages[r]);
                }else if(result.getType().equals("scope")){
                    holder.background.setBackgroundResource(sceneryImages[r]);
                }else if(result.getType().equals("cater")){
                    holder.background.setBackgroundResource(cateringImages[r]);
                }else if(result.getType().equals("hospital")){
                    holder.background.setBackgroundResource(hospitalImages[r]);
                }else if(result.getType().equals("")){
                    holder.background.setBackgroundResource(transportImages[r]);
                }else {
                    holder.background.setBackgroundResource(R.drawable.morentupian);
                }
                holder.name.setText(result.getName());
                holder.address.setText(result.getAddress());
                // Distance is shown only when both points are known; a result of 1.5 reads
                // "1.5KM".
                if(centerLocation!=null&&location!=null){

                   float distance = dataItem.calculateDistance(centerLocation.latitude,centerLocation.longitude,location.latitude,location.longitude);
                   holder.distance.setText(distance+"KM");
                }
                // Each handler captures the bound position and reads the place from poiResults
                // again when tapped.
                holder.phoneNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String number = poiResults.get(position).getTelephone();
                        // Null becomes empty and spaces are trimmed before the checks; an empty
                        // number only shows a toast.
                        number = number == null ? "" : number.trim();
                        System.out.println("旧电话号是-----："+number);
                        if(TextUtils.isEmpty(number)){
                            Toast.makeText(MainApplication.getAppContext(),"电话号码为空",Toast.LENGTH_SHORT).show();
                        }else if (number.contains(",")) {
                            // several numbers: call only the first one
                            number=number.substring(0,number.indexOf(",")).trim();
                            System.out.println("新电话号是-----："+number);

                            // Only the text before the first comma is used, so "123, 456" calls
                            // "123", while ",456" leaves nothing and shows a toast instead.
                            if (!TextUtils.isEmpty(number)) {
                                CJCallPhone.callPhone(number);
                            } else {
                                Toast.makeText(MainApplication.getAppContext(), "新电话号码错误", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            CJCallPhone.callPhone(number);
                        }

                    }
                });
                // Navigation needs both a context and a place name. The location goes to
                // MapActivity as it is, and the last argument names this view as the caller.
                holder.gps.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PoiDetailResult poiDetailResult = poiResults.get(position);
                        String poiName = poiDetailResult.getName();
                        LatLng endLocation = poiDetailResult.getLocation();
                        if (context!=null&&poiName!=null&&context!=null){
                            MapActivity.startMapActivityForPoi(context,poiName,endLocation,"AISearchNearbyItemView");

                        }
                    }
                });
                holder.name.setClickable(true);
                // Tapping the name opens the place's detail URL with an ACTION_VIEW intent started
                // from the stored context; nothing happens when the URL or context is null.
                holder.name.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        String addressUrl = poiResults.get(position).getDetailUrl();
                        if (context!=null&&addressUrl!=null&&context!=null){
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri url=Uri.parse(addressUrl);
                            intent.setData(url);
                            context.startActivity(intent);
                        }
                    }
                });

            }

        }

        @Override
        public int getItemCount() {
            return (poiResults==null?0:poiResults.size());
        }
        /**
         * Looks each card view up once by id, so binds only set values.
         */
        public class SearchNearbyViewHolder extends RecyclerView.ViewHolder{
            TextView distance;
            TextView name;
            TextView address;
            LinearLayout phoneNum;
            LinearLayout gps;
            LinearLayout background;
            public SearchNearbyViewHolder(View itemView) {
                super(itemView);
                distance = (TextView) itemView.findViewById(R.id.tv_search_nearby_distance);
                name = (TextView) itemView.findViewById(R.id.tv_search_nearby_name);
                address = (TextView) itemView.findViewById(R.id.tv_search_nearby_address);
                phoneNum = (LinearLayout) itemView.findViewById(R.id.ll_search_nearby_phoneNum);
                gps = (LinearLayout) itemView.findViewById(R.id.ll_search_nearby_gps);
                background = (LinearLayout) itemView.findViewById(R.id.ll_background);
            }
        }
    }

    @Override
    public void setViewType(int index) {
        this.index = index;
    }

    @Override
    public int getViewType() {
        return index;
    }
}

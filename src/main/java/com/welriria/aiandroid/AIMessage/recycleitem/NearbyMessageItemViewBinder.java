/*
 * Shows a PoiListMessage as a horizontal row of cards inside one chat cell. The outer holder owns
 * a nested RecyclerView, and each bind gives it a fresh RvSearchNearbyAdapter over the message's
 * poiList. Each card gets a background chosen by POI type, plus the name, address and distance
 * from the message's location. Its click targets dial the POI's phone number, open MapActivity at
 * the POI, or open the POI's detail URL.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.welriria.aiandroid.AIMessage.element.NearbyPoiMessage;
import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.activity.MapActivity;
import com.welriria.aiandroid.util.CJCallPhone;
import com.welriria.aiandroid.view.DensityUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

public class NearbyMessageItemViewBinder extends me.drakeet.multitype.ItemViewBinder {
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts hold only when this binder is registered for PoiListMessage with holders made
        // by inflateViewHolder; any other pairing throws ClassCastException.
        bindItem((NearbyMessageItemViewBinder.ViewHolder) holder, (PoiListMessage) item);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view itself; parent only
        // supplies layout params.
        View itemView = inflater.inflate(R.layout.search_nearby, parent, false);
        return new ViewHolder(itemView);
    }

    protected void bindItem(@NonNull ViewHolder holder, @NonNull PoiListMessage item) {
        holder.bind(item);
    }

    /**
     * Holds the nested horizontal list. Its layout manager and spacing are set up once, when the
     * holder is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;

        ViewHolder(View rootView) {
            super(rootView);

            recyclerView = rootView.findViewById(R.id.rv_search_nearby);
            // Added in the constructor rather than in bind, so a recycled holder does not stack
            // one more decoration, and more spacing, on each rebind.
            recyclerView.addItemDecoration(new SpaceItemDecoration());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(com.umeng.socialize.utils.c_2.c);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        public void bind(final PoiListMessage item) {

            // A new adapter per bind replaces the previous item's data entirely, so a recycled row
            // never shows another message's POIs.
            RvSearchNearbyAdapter adapter = new RvSearchNearbyAdapter(item);
            recyclerView.setAdapter(adapter);
        }

        /**
         * Gives the first card 10 px of left spacing and every other card 20 px, in raw pixels.
         * The bottom gets 10 dp converted to pixels.
         */
        class SpaceItemDecoration extends RecyclerView.ItemDecoration {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int pos = parent.getChildAdapterPosition(view);

                outRect.top = 0;

                if (pos != 0) {
                    outRect.left = 20;
                } else {
                    outRect.left = 10;
                }

                outRect.bottom = DensityUtils.dp2px(10f);
            }
        }

        public class RvSearchNearbyAdapter extends RecyclerView.Adapter<RvSearchNearbyAdapter.SearchNearbyViewHolder> {
            /**
             * Captured when a card is created so the click listeners can start activities; it
             * stays null until the first onCreateViewHolder.
             */
            private Context context;
            /**
             * Each POI type has five background variants, and onBindViewHolder picks one at random
             * by index 0 to 4.
             */
            int[] hotelBackgrounds = new int[]{R.drawable.jiudian_1, R.drawable.jiudian_2, R.drawable.jiudian_3, R.drawable.jiudian_4, R.drawable.jiudian_5};
            int[] lifeBackgrounds = new int[]{R.drawable.fuwu_1, R.drawable.fuwu_2, R.drawable.fuwu_3, R.drawable.fuwu_4, R.drawable.fuwu_5};
            int[] houseBackgrounds = new int[]{R.drawable.xiezilou_1, R.drawable.xiezilou_2, R.drawable.xiezilou_3, R.drawable.xiezilou_4, R.drawable.xiezilou_5};
            int[] shoppingBackgrounds = new int[]{R.drawable.gouwu_1, R.drawable.gouwu_2, R.drawable.gouwu_3, R.drawable.gouwu_4, R.drawable.gouwu_5};
            int[] trafficBackgrounds = new int[]{R.drawable.chezhan_1, R.drawable.chezhan_2, R.drawable.chezhan_3, R.drawable.chezhan_4, R.drawable.chezhan_5};
            int[] educationBackgrounds = new int[]{R.drawable.jaioyu_1, R.drawable.jaioyu_2, R.drawable.jaioyu_3, R.drawable.jaioyu_4, R.drawable.jaioyu_5};
            int[] beautyBackgrounds = new int[]{R.drawable.liren_1, R.drawable.liren_2, R.drawable.liren_3, R.drawable.liren_4, R.drawable.liren_5};
            int[] scopeBackgrounds = new int[]{R.drawable.lvyou_1, R.drawable.lvyou_2, R.drawable.lvyou_3, R.drawable.lvyou_4, R.drawable.lvyou_5};
            int[] caterBackgrounds = new int[]{R.drawable.meishi_1, R.drawable.meishi_2, R.drawable.meishi_3, R.drawable.meishi_4, R.drawable.meishi_5};
            int[] hospitalBackgrounds = new int[]{R.drawable.yiliao_1, R.drawable.yiliao_2, R.drawable.yiliao_3, R.drawable.yiliao_4, R.drawable.yiliao_5};
            int[] enterpriseBackgrounds = new int[]{R.drawable.enterprise_1, R.drawable.enterprise_2, R.drawable.enterprise_3, R.drawable.enterprise_4, R.drawable.enterprise_5};
            PoiListMessage nearbyMessageItem;
            public RvSearchNearbyAdapter(PoiListMessage nearbyMessageItem) {
                this.nearbyMessageItem = nearbyMessageItem;

            }
            @Override
            public SearchNearbyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // With a null root, the item layout's own layout_width and layout_height are not
                // applied as RecyclerView layout params.
                View view = View.inflate(parent.getContext(), R.layout.item_search_nearby, null);
                context = parent.getContext();
                SearchNearbyViewHolder viewholder = new SearchNearbyViewHolder(view);
                return viewholder;
            }

            @Override
            public void onBindViewHolder(SearchNearbyViewHolder holder, final int position) {
                if (nearbyMessageItem.poiList != null) {
                    PoiDetailResult poiDetailResult = nearbyMessageItem.poiList.get(position);
                    // A new Random on each bind picks 0 to 4, matching the five entries of every
                    // array. Rebinding the same POI can therefore show a different picture.
                    int randomIndex = new Random().nextInt(5);

                    LatLng poilatLng = poiDetailResult.getLocation();
                    // A POI with a null type gets the default picture.
                    // An unmatched type falls through to the default picture.
                    if (poiDetailResult.getType() == null) {
                        holder.background.setBackgroundResource(R.drawable.morentupian);
                    } else if (poiDetailResult.getType().equals("hotel")) {
                        holder.background.setBackgroundResource(hotelBackgrounds[randomIndex]);
                    } else if (poiDetailResult.getType().equals("life")) {
                        holder.background.setBackgroundResource(lifeBackgrounds[randomIndex]);
                    } else if (poiDetailResult.getType().equals("house")) {
                        holder.background.setBackgroundResource(houseBackgrounds[randomIndex]);
                    } else if (poiDetailResult.getType().equals("shopping")) {
                        holder.background.setBackgroundResource(shoppingBackgrounds[randomIndex]);
                    } else if (poiDetailResult.getType().equals("enterprise")) {
                        holder.background.setBackgroundResource(enterpriseBackgrounds[randomIndex]);
                    } else if (poiDetailResult.getType().equals("education")) {
                        holder.background.setBackgroundResource(educationBackgrounds[randomIndex]);
                    } else if (poiDetailResult.getType().equals("beauty")) {
                        holder.background.setBackgroundResource(beautyBackgrounds[randomIndex]);
                    } else if (poiDetailResult.getType().equals("scope")) {
                        holder.background.setBackgroundResource(scopeBackgrounds[randomIndex]);
                    } else if (poiDetailResult.getType().equals("cater")) {
                        holder.background.setBackgroundResource(caterBackgrounds[randomIndex]);
                    } else if (poiDetailResult.getType().equals("hospital")) {
                        holder.background.setBackgroundResource(hospitalBackgrounds[randomIndex]);
                    } else if (poiDetailResult.getType().equals("")) {
                        holder.background.setBackgroundResource(trafficBackgrounds[randomIndex]);
                    } else {
                        holder.background.setBackgroundResource(R.drawable.morentupian);
                    }
                    holder.name.setText(poiDetailResult.getName());
                    holder.address.setText(poiDetailResult.getAddress());
                    // The distance is written only when both the message's location and the POI
                    // location are set; otherwise the TextView keeps its earlier text. getDistance
                    // returns one decimal, so 1.2 shows as "1.2KM".
                    if (nearbyMessageItem.location != null && poilatLng != null) {
                        float distance = getDistance(nearbyMessageItem.location.latitude, nearbyMessageItem.location.longitude, poilatLng.latitude, poilatLng.longitude);
                        holder.distance.setText(distance + "KM");
                    }

                    holder.phoneNum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener looks up the entry again at click time by the captured
                            // position. A null telephone is treated as an empty number.
                            String telephone = nearbyMessageItem.poiList.get(position).getTelephone();
                            String phoneNum = telephone == null ? "" : telephone.trim();
                            System.out.println("旧电话号是" + "-----：" + phoneNum);
                            if (TextUtils.isEmpty(phoneNum)) {
                                Toast.makeText(MainApplication.getAppContext(), "电话号码为空", Toast.LENGTH_SHORT).show();
                            } else {
                                // When several numbers are listed, only the part before the first
                                // comma is dialled: "123 , 456" becomes "123". A leading comma
                                // leaves nothing to dial and shows a toast instead.
                                if (phoneNum.contains(",")) {
                                    phoneNum = phoneNum.substring(0, phoneNum.indexOf(",")).trim();
                                    System.out.println("新电话号是" + "-----：" + phoneNum);
                                    if (TextUtils.isEmpty(phoneNum)) {
                                        Toast.makeText(MainApplication.getAppContext(), "新电话号码错误", Toast.LENGTH_SHORT).show();
                                    } else {
                                        CJCallPhone.callPhone(phoneNum);
                                    }
                                } else {
                                    CJCallPhone.callPhone(phoneNum);
                                }
                            }
                        }
                    });

                    // Opens the map on this POI, read again at click time. The location may be
                    // null and is passed on as is; only the name and context are checked.
                    holder.gps.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PoiDetailResult poiDetailResult = nearbyMessageItem.poiList.get(position);
                            String name = poiDetailResult.getName();
                            LatLng poilatlng = poiDetailResult.getLocation();
                            if (context != null && name != null && context != null) {
                                MapActivity.startMapActivityForPoi(context, name, poilatlng, "AISearchNearbyItemView");
                            }
                        }
                    });

                    holder.name.setClickable(true);
                    // Opens the POI's detail URL in whatever activity handles ACTION_VIEW for it;
                    // nothing happens when the URL is null.
                    holder.name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PoiDetailResult poiDetailResult = nearbyMessageItem.poiList.get(position);
                            String detailUrl = poiDetailResult.getDetailUrl();
                            if (context != null && detailUrl != null && context != null) {
                                Intent intent1 = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(detailUrl));
                                context.startActivity(intent1);
                            }
                        }
                    });
                }
            }

            @Override
            public int getItemCount() {
                // A null list counts as zero cards, which matches the null check in
                // onBindViewHolder.
                return nearbyMessageItem.poiList == null ? 0 : nearbyMessageItem.poiList.size();
            }

            /**
             * Finds the card's text views, its two click areas for phone and map, and the layout
             * that takes the type background.
             */
            public class SearchNearbyViewHolder extends RecyclerView.ViewHolder {
                TextView name, distance, address;
                LinearLayout phoneNum, gps;
                LinearLayout background;
                public SearchNearbyViewHolder(View view) {
                    super(view);
                    distance = view.findViewById(R.id.tv_search_nearby_distance);
                    name = view.findViewById(R.id.tv_search_nearby_name);
                    address = view.findViewById(R.id.tv_search_nearby_address);
                    phoneNum = view.findViewById(R.id.ll_search_nearby_phoneNum);
                    gps = view.findViewById(R.id.ll_search_nearby_gps);
                    background = view.findViewById(R.id.ll_background);
                }
            }

            // 按球面公式计算两点间距离，单位公里
            public float getDistance(double lat1, double lng1, double lat2, double lng2) {

                // This is the haversine formula: s = 2·asin(√(sin²(Δlat/2) + cos lat1·cos
                // lat2·sin²(Δlng/2))), scaled by NearbyPoiMessage.earthRadius. The kilometre result
                // assumes that constant is in kilometres.
                double radLat1 = rad(lat1);
                double radLat2 = rad(lat2);
                double a = radLat1 - radLat2;
                double b = rad(lng1) - rad(lng2);
                float s = (float) (2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2))));
                s = (float) (s * NearbyPoiMessage.earthRadius);
                // Rounds the kilometre value to three decimals before formatting. For example,
                // 1.23456 becomes round(1234.56) = 1235, then 1235 / 1000 = 1.235, using float
                // division.
                s = Math.round(s * 1000.0F);
                float km = s / 1000;
                /**
                 * 数字格式化，double转float，有效数为小数点后一位
                 */

                DecimalFormat decimalFormat = new DecimalFormat(".#", DecimalFormatSymbols.getInstance(Locale.US));
                // The ".#" pattern keeps at most one decimal using DecimalFormat's default
                // half-even rounding. So 1.235 becomes "1.2", and 0.5 becomes ".5", which
                // parseDouble still reads as 0.5.
                String str = decimalFormat.format(km);
                // The format always uses a decimal point, so parseDouble reads it in any
                // device locale.
                return (float) Double.parseDouble(str);
            }

            /**
             * Description 角度转弧度
             */
            public double rad(double degree) {
                // For example, 180 degrees gives π and 90 gives π/2.
                return degree * Math.PI / 180.0D;
            }
        }
    }
}

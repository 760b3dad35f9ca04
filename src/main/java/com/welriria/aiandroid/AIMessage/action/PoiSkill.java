/*
 * Runs a nearby place search for a spoken keyword and posts the results as chat messages over
 * EventBus. handle takes the keyword from the first option of the message and calls searchNearby.
 * searchNearby waits for one location fix, then requests up to 15 places sorted by distance. When
 * fewer than 15 come back, the radius is widened tenfold and the whole search repeats; otherwise
 * each place with a uid gets a detail lookup. poiList, detailResults and detailFailures are shared
 * by these asynchronous callbacks, and the list message is posted once detail answers plus
 * failures reach the size of poiList.
 */
package com.welriria.aiandroid.AIMessage.action;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.welriria.aiandroid.AIMessage.builder.ListItemBuilder;
import com.welriria.aiandroid.AIMessage.builder.TypedMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.TextBubbleMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.PoiListMessage;
import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.listener.LocationDispatcher;
import com.welriria.aiandroid.listener.LocationListener2;
import com.welriria.aiandroid.model.eventbusmodel.AddAndTtsHeardModel;
import com.welriria.aiandroid.model.eventbusmodel.AddAndTtsModel;
import com.welriria.aiandroid.model.eventbusmodel.SearchNearbyModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图搜索api
 */
public class PoiSkill implements IntentHandler {
    /**
     * Places from the latest nearby search; each result replaces the whole list, and its size is
     * the count that detail lookups must reach.
     */
    List<PoiInfo> poiList = new ArrayList<>();
    /**
     * Successful detail lookups, recreated empty at the start of every searchNearby call.
     */
    List<PoiDetailResult> detailResults;
    /**
     * Places counted as done without a detail: a null uid, a rejected detail request or an error
     * reply.
     */
    int detailFailures;
    /**
     * Position of the last location fix, used as the search centre and also handed to
     * PoiListMessage with the details.
     */
    LatLng searchLocation;

    PoiSearch poiSearch;
    PoiSearch detailSearch;
    SkillCallback callback;
    String keyword;
    String logTag = "AIMessageActivity";
    /**
     * Starts at 100000 and is multiplied by 10 when too few results arrive; nothing in this class
     * resets it, so the larger radius carries into later searches.
     */
    int searchRadius = 100000;


    @Override
    public void handle(TypedMessage typedMessage, SkillCallback callback) {
        this.callback = callback;
        // The message must be a ListItemBuilder, and its first option is the keyword; a null
        // keyword ends handling without posting anything.
        ListItemBuilder builder = (ListItemBuilder) typedMessage;
        String keyString = builder.options.get(0);
        if (keyString != null)
            searchNearby(keyString);
    }

    /**
     * 搜索附近
     *
     * @param keyString
     */
    private void searchNearby(String keyString) {
        keyword = keyString;
        if (keyword != null) {
            detailResults = new ArrayList<>();
            detailFailures = 0;
            // A fresh PoiSearch and listener are made on every call, including the rerun after the
            // radius is widened.
            poiSearch = PoiSearch.newInstance();
            poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                @Override
                public void onGetPoiResult(PoiResult poiResult) {
                    // Any error other than RESULT_NOT_FOUND passes this check unless the poi list
                    // is null.
                    if (poiResult != null && SearchResult.ERRORNO.RESULT_NOT_FOUND != poiResult.error && poiResult.getAllPoi() != null) {
                        poiList.clear();
                        poiList.addAll(poiResult.getAllPoi());

                        // Example: radius 100000 returns 9 places, so the radius becomes 1000000
                        // and the search reruns; at 1000000 the test fails, so whatever came back
                        // goes on to detail lookups.
                        if (poiList.size() < 15) {
                            if (searchRadius < 1000000) {
                                TextBubbleMessage textMessage = new TextBubbleMessage("正在扩大搜索范围");
                                EventBus.getDefault().post(new AddAndTtsHeardModel(textMessage));
                                searchRadius = searchRadius * 10;
                                searchNearby(keyword);
                            } else {
                                TextBubbleMessage textMessage = new TextBubbleMessage("附近信息只有这么多了");
                                EventBus.getDefault().post(new AddAndTtsHeardModel(textMessage));
                                for (PoiInfo poiInfo : poiList) {
                                    // A place without a uid counts as failed, so the sum checked
                                    // in searchDetail can still reach poiList.size().
                                    if (poiInfo.uid != null)
                                        searchDetail(poiInfo.uid);
                                    else
                                        detailFailures++;
                                }
                            }
                        } else {
                            for (PoiInfo poiInfo : poiList) {
                                if (poiInfo.uid != null)
                                    searchDetail(poiInfo.uid);
                                else
                                    detailFailures++;
                            }
                        }
                    } else {
                        // Reached on RESULT_NOT_FOUND, a null result or a null poi list; no detail
                        // lookups run in this case.
                        TextBubbleMessage textMessage = new TextBubbleMessage("附近搜索未查询到数据");
                        EventBus.getDefault().post(new AddAndTtsHeardModel(textMessage));
                    }
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                }

                @Override
                public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
                }
            });
            if (detailResults.size() != 0) {
                detailResults.clear();
            }
            // Location is started before the listener is added; the listener removes itself and
            // stops location once a nearby search request has been made.
            MainApplication.getInstance().startLocation();
            // Each searchNearby call adds its own listener, which acts on the first fix it
            // receives.
            LocationDispatcher.getInstance().addListener(new LocationListener2() {
                @Override
                public void onLocationReceived(BDLocation bdLocation) {
                    searchLocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    if (searchLocation != null) {
                        // Asks for page 0 with 15 places, nearest first; 15 matches the threshold
                        // in onGetPoiResult, so a full page skips widening.
                        if (poiSearch.searchNearby((new PoiNearbySearchOption()).location(searchLocation).sortType(PoiSortType.distance_from_near_to_far).pageNum(0).pageCapacity(15).keyword(keyword).radius(searchRadius))) {
                            Log.i(logTag, "附近搜索成功");
                            // The listener is removed whether or not the request is accepted.
                            LocationDispatcher.getInstance().removeListener(this);
                            MainApplication.getInstance().stopLocation();
                        } else {
                            Log.i(logTag, "附近搜索失败");
                            LocationDispatcher.getInstance().removeListener(this);
                            MainApplication.getInstance().stopLocation();
                            TextBubbleMessage textMessage = new TextBubbleMessage("在您的附近没有找到您想要的结果，试试别的功能吧");
                            EventBus.getDefault().post(new AddAndTtsModel(textMessage));
                        }
                    }
                }
            });
        }
    }

    /**
     * 详细检索
     *
     * @param uid
     */
    private void searchDetail(String uid) {
        // Each uid gets its own PoiSearch, stored in detailSearch and overwritten by the next
        // call.
        detailSearch = PoiSearch.newInstance();
        OnGetPoiSearchResultListener searchResultListener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                if (poiDetailResult != null && poiDetailResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    detailResults.add(poiDetailResult);
                } else {
                    detailFailures++;
                    Log.i(logTag, "详情检索未获取到数据" + poiDetailResult.error);
                    TextBubbleMessage textMessage = new TextBubbleMessage("详情检索未获取到数据");
                    EventBus.getDefault().post(new AddAndTtsHeardModel(textMessage));
                }
                // Results are posted once every poi has either a detail or a failed lookup.
                if (detailResults.size() + detailFailures == poiList.size()) {
                    // If every lookup failed, only the individual failure notices are shown and no
                    // list is posted.
                    if (detailResults.size() != 0) {
                        TextBubbleMessage textMessage = new TextBubbleMessage("小道为您找到以下结果:");
                        EventBus.getDefault().post(new AddAndTtsHeardModel(textMessage));
                        PoiListMessage message1 = new PoiListMessage(detailResults, searchLocation);
                        message1.ttsPlayString = "小道为您找到以下结果:";
                        SearchNearbyModel model = new SearchNearbyModel(message1);
                        EventBus.getDefault().post(model);
                    }
                }
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            }
        };
        // When the request is rejected, no listener is attached and the uid is counted as failed
        // at once.
        if (detailSearch.searchPoiDetail((new PoiDetailSearchOption()).poiUid(uid))) {
            Log.i(logTag, "详情检索成功");
            detailSearch.setOnGetPoiSearchResultListener(searchResultListener);
        } else {
            Log.i(logTag, "详情检索失败");
            detailFailures++;
            TextBubbleMessage textMessage = new TextBubbleMessage("详情检索失败,换个说法吧如：附近的餐厅");
            EventBus.getDefault().post(new AddAndTtsHeardModel(textMessage));
        }
    }
}

// Stand-in for the Baidu search SDK's PoiSearch (cloud POI search): a small working replacement
// that searches the POI data file stubs/data/pois.json (on the class path under stubs-data/) by
// keyword and distance from the given point, page by page, and details a POI by its uid. Answers
// come through the listener on the main looper. See README "Stand-ins".
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private static final String DATA = "/stubs-data/pois.json";
    private static JSONArray pois;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Hits are the POIs whose name holds the keyword or one of whose tags matches it (holds it or
     * is held in it), within the radius of the location. False, with no answer, when the location
     * or the keyword is missing or the page is out of range.
     */
    public boolean searchNearby(final PoiNearbySearchOption option) {
        if (option == null || option.location == null || option.keyword == null
                || option.keyword.trim().isEmpty() || option.pageNum < 0 || option.pageCapacity <= 0) {
            return false;
        }
        final JSONArray data;
        try {
            data = pois();
        } catch (IOException | JSONException e) {
            return false;
        }
        final String keyword = option.keyword.trim();
        final List<JSONObject> hits = new ArrayList<>();
        final List<Double> distances = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject poi = data.optJSONObject(i);
            if (poi == null || !matches(poi, keyword)) {
                continue;
            }
            double distance = DistanceUtil.getDistance(option.location, location(poi));
            if (option.radius > 0 && distance > option.radius) {
                continue;
            }
            hits.add(poi);
            distances.add(distance);
        }
        if (option.sortType == PoiSortType.distance_from_near_to_far) {
            List<Integer> order = new ArrayList<>();
            for (int i = 0; i < hits.size(); i++) {
                order.add(i);
            }
            Collections.sort(order, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    return Double.compare(distances.get(a), distances.get(b));
                }
            });
            List<JSONObject> sorted = new ArrayList<>();
            for (int i : order) {
                sorted.add(hits.get(i));
            }
            hits.clear();
            hits.addAll(sorted);
        }
        int from = option.pageNum * option.pageCapacity;
        int to = Math.min(hits.size(), from + option.pageCapacity);
        List<PoiInfo> page = null;
        if (from < to) {
            page = new ArrayList<>();
            for (JSONObject poi : hits.subList(from, to)) {
                PoiInfo info = new PoiInfo();
                info.uid = poi.optString("uid", null);
                info.location = location(poi);
                page.add(info);
            }
        }
        final PoiResult result = new PoiResult(page);
        if (page == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    /** False, with no answer, when no uid is given. An unknown uid answers RESULT_NOT_FOUND. */
    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        if (option == null || option.uid == null || option.uid.isEmpty()) {
            return false;
        }
        PoiDetailResult found = null;
        try {
            JSONArray data = pois();
            for (int i = 0; i < data.length() && found == null; i++) {
                JSONObject poi = data.optJSONObject(i);
                if (poi != null && option.uid.equals(poi.optString("uid"))) {
                    found = new PoiDetailResult(location(poi), poi.optString("type"), poi.optString("name"),
                            poi.optString("address"), poi.optString("telephone"), poi.optString("detailUrl"));
                }
            }
        } catch (IOException | JSONException e) {
            return false;
        }
        if (found == null) {
            found = new PoiDetailResult();
            found.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        final PoiDetailResult result = found;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiDetailResult(result);
                }
            }
        });
        return true;
    }

    private static boolean matches(JSONObject poi, String keyword) {
        if (poi.optString("name").contains(keyword)) {
            return true;
        }
        JSONArray tags = poi.optJSONArray("tags");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            String tag = tags.optString(i);
            if (!tag.isEmpty() && (tag.contains(keyword) || keyword.contains(tag))) {
                return true;
            }
        }
        return false;
    }

    private static LatLng location(JSONObject poi) {
        return new LatLng(poi.optDouble("lat"), poi.optDouble("lng"));
    }

    /**
     * The data file is read once and kept in the static field for the life of the process, so
     * later edits to it are not seen. Baidu's real PoiSearch sends each search to its online POI
     * service instead of reading bundled data.
     */
    private static synchronized JSONArray pois() throws IOException, JSONException {
        if (pois == null) {
            InputStream in = PoiSearch.class.getResourceAsStream(DATA);
            if (in == null) {
                throw new IOException("missing stand-in data " + DATA);
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                pois = new JSONObject(new String(out.toByteArray(), "UTF-8")).getJSONArray("pois");
            } finally {
                in.close();
            }
        }
        return pois;
    }
}

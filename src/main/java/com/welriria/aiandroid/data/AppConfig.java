package com.welriria.aiandroid.data;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.model.JumpCard;

import java.util.Arrays;
import java.util.List;

/**
 * The cards of each jump-card type (the type JumpCardListBinder acts on). Where a type acts by
 * card index (2 tools, 3 entertainment), the cards keep that order.
 */
public class AppConfig {
    /**
     * Created once at class load. Each getter builds a new list on every call.
     */
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    /** Type 0: search the question on the web. */
    public List<JumpCard> getBaiduSearchUrl() {
        // Arrays.asList lists are fixed-size, so adding or removing throws. 0 is not a valid
        // resource id, so this card has no icon.
        return Arrays.asList(new JumpCard.Builder(0, "百度查询").build());
    }

    /** Type 1: the map. */
    public List<JumpCard> getNavigationData() {
        return Arrays.asList(new JumpCard.Builder(R.mipmap.map, "地图导航").build());
    }

    /** Type 2: call, traffic violations, weather. */
    public List<JumpCard> getToolData() {
        // The order is the index that type 2 acts on: 0 is call, 1 is violations, 2 is weather.
        return Arrays.asList(new JumpCard.Builder(R.mipmap.dianhua, "打电话").build(),
                new JumpCard.Builder(R.mipmap.weizhang, "查违章").build(),
                new JumpCard.Builder(R.mipmap.tianqi2, "天气").build());
    }

    /** Type 3: music, a joke. */
    public List<JumpCard> getEntertainmentData() {
        // The order is the index that type 3 acts on: 0 is music, 1 is a joke.
        return Arrays.asList(new JumpCard.Builder(R.mipmap.music, "听音乐").build(),
                new JumpCard.Builder(R.mipmap.xiaohua, "讲笑话").build());
    }

    /** Type 4: the Didi designated-driver service. */
    public List<JumpCard> getDidiData() {
        return Arrays.asList(new JumpCard.Builder(0, "滴滴代驾").build());
    }

    /** Type 5: the last driving report. */
    public List<JumpCard> getReportData() {
        return Arrays.asList(new JumpCard.Builder(R.mipmap.xingchebaogao, "行车报告").build());
    }
}

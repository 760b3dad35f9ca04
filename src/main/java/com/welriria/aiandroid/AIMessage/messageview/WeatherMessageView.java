/*
 * Shows a seven-day forecast card from a WeatherMessage: city and temperature range at the top,
 * then a time, a low, a high and an icon for each day. createView inflates the layout and looks up
 * every widget once into a holder; bindView fills them from model.getWeathers(), which must hold
 * exactly seven entries. Icons come from the static weatherIcons table, keyed by a Chinese
 * condition word. getIconRes takes the condition after "转" when the text has one, and
 * normalizeCondition maps any unknown word to a broad key, so each lookup lands on an entry built
 * here. The view type is static and shared by all instances.
 */
package com.welriria.aiandroid.AIMessage.messageview;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welriria.aiandroid.AIMessage.element.WeatherMessage;
import com.welriria.aiandroid.AIMessage.helper.RecognizeResultParser;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.adapter.chat.CellHolder;
import com.welriria.aiandroid.adapter.chat.ChatItemView;
import com.welriria.aiandroid.model.Weather;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherMessageView implements ChatItemView {

    /**
     * Maps a condition word to a drawable id, and several words share one icon.
     * normalizeCondition's fallback keys 雨, 雪, 沙, 霾 and 晴 are all among the entries.
     */
    static Map<String, Integer> weatherIcons = new HashMap<>();
    /**
     * Static, shared by every instance.
     */
    private static int viewType;

    static {
        weatherIcons.put("多云", R.mipmap.duoyun);
        weatherIcons.put("晴", R.mipmap.qing);
        weatherIcons.put("阴", R.mipmap.yintian);
        weatherIcons.put("阵雨", R.mipmap.zhenyu);
        weatherIcons.put("雷阵雨", R.mipmap.leizhenyubanbingbao);
        weatherIcons.put("雷阵雨伴有冰雹", R.mipmap.leizhenyubanbingbao);
        weatherIcons.put("雨夹雪", R.mipmap.yujiaxue);
        weatherIcons.put("小雨", R.mipmap.xiaoyu);
        weatherIcons.put("中雨", R.mipmap.zhongyu);
        weatherIcons.put("大雨", R.mipmap.dayu);
        weatherIcons.put("暴雨", R.mipmap.baoyu);
        weatherIcons.put("大暴雨", R.mipmap.baoyu);
        weatherIcons.put("阵雪", R.mipmap.zhenxue);
        weatherIcons.put("小雪", R.mipmap.xiaoxue);
        weatherIcons.put("中雪", R.mipmap.zhongxue);
        weatherIcons.put("大雪", R.mipmap.daxue);
        weatherIcons.put("暴雪", R.mipmap.daxue);
        weatherIcons.put("雾", R.mipmap.wu);
        weatherIcons.put("冻雨", R.mipmap.dongyu);
        weatherIcons.put("沙尘暴", R.mipmap.shachengbao);
        weatherIcons.put("浮尘", R.mipmap.fuchen);
        weatherIcons.put("扬沙", R.mipmap.yangcha);
        weatherIcons.put("强沙尘暴", R.mipmap.shachengbao);
        weatherIcons.put("霾", R.mipmap.wumai);
        // The last three entries are broad keys that normalizeCondition falls back to for words
        // not listed above.
        weatherIcons.put("雨", R.mipmap.zhongyu);
        weatherIcons.put("雪", R.mipmap.zhongxue);
        weatherIcons.put("沙", R.mipmap.yangcha);
    }

    private WeatherMessage model;
    private WeatherViewHolder holder;

    public WeatherMessageView(WeatherMessage model) {
        this.model = model;
    }

    public WeatherMessageView() {
    }

    /**
     * Returns info unchanged when it is a key of the table. Otherwise it returns the first of 雨,
     * 雪, 沙, 霾 that info contains, checked in that order, or 晴 if none match. For example "小到中雨"
     * becomes "雨", "大到暴雪" becomes "雪", and "雨雪" becomes "雨" because rain is checked first.
     */
    private String normalizeCondition(String info) {
        if (!weatherIcons.containsKey(info)) {
            if (info.contains("雨"))
                info = "雨";
            else if (info.contains("雪"))
                info = "雪";
            else if (info.contains("沙"))
                info = "沙";
            else if (info.contains("霾"))
                info = "霾";
            else
                info = "晴";
        }
        return info;
    }

    /**
     * Keeps the second segment of the split: "小雨转中雨" gives "小雨" and "中雨", and "中雨" is normalized
     * and used.
     */
    private String extractCondition(String info) {
        String[] condInfos = info.split("转");
        return normalizeCondition(condInfos[1]);
    }

    @DrawableRes
    private int getIconRes(String conditionWithTempture) {
        String condition = conditionWithTempture.contains("转") ?
                extractCondition(conditionWithTempture) :
                normalizeCondition(conditionWithTempture);
        return weatherIcons.get(condition);
    }

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.on_weak_weather, null);
        WeatherViewHolder holder = new WeatherViewHolder();
        holder.city = (TextView) view.findViewById(R.id.city);
        holder.weatherDescription = (TextView) view.findViewById(R.id.one_weak_description);
        holder.tempRange = (TextView) view.findViewById(R.id.tempure);

        holder.day1Time = (TextView) view.findViewById(R.id.weak_time);
        holder.day1Icon = (ImageView) view.findViewById(R.id.img_icon);
        holder.day1MaxTemp = (TextView) view.findViewById(R.id.max_tempture);
        holder.day1MinTemp = (TextView) view.findViewById(R.id.min_tempture);

        holder.day2Time = (TextView) view.findViewById(R.id.weak_time2);
        holder.day2Icon = (ImageView) view.findViewById(R.id.img_icon2);
        holder.day2MaxTemp = (TextView) view.findViewById(R.id.max_tempture2);
        holder.day2MinTemp = (TextView) view.findViewById(R.id.min_tempture2);

        holder.day3Time = (TextView) view.findViewById(R.id.weak_time3);
        holder.day3Icon = (ImageView) view.findViewById(R.id.img_icon3);
        holder.day3MaxTemp = (TextView) view.findViewById(R.id.max_tempture3);
        holder.day3MinTemp = (TextView) view.findViewById(R.id.min_tempture3);

        holder.day4Time = (TextView) view.findViewById(R.id.weak_time4);
        holder.day4Icon = (ImageView) view.findViewById(R.id.img_icon4);
        holder.day4MaxTemp = (TextView) view.findViewById(R.id.max_tempture4);
        holder.day4MinTemp = (TextView) view.findViewById(R.id.min_tempture4);

        holder.day5Time = (TextView) view.findViewById(R.id.weak_time5);
        holder.day5Icon = (ImageView) view.findViewById(R.id.img_icon5);
        holder.day5MaxTemp = (TextView) view.findViewById(R.id.max_tempture5);
        holder.day5MinTemp = (TextView) view.findViewById(R.id.min_tempture5);

        holder.day6Time = (TextView) view.findViewById(R.id.weak_time6);
        holder.day6Icon = (ImageView) view.findViewById(R.id.img_icon6);
        holder.day6MaxTemp = (TextView) view.findViewById(R.id.max_tempture6);
        holder.day6MinTemp = (TextView) view.findViewById(R.id.min_tempture6);

        holder.day7Time = (TextView) view.findViewById(R.id.weak_time7);
        holder.day7Icon = (ImageView) view.findViewById(R.id.img_icon7);
        holder.day7MaxTemp = (TextView) view.findViewById(R.id.max_tempture7);
        holder.day7MinTemp = (TextView) view.findViewById(R.id.min_tempture7);

        // Stored so getHolder can return it. Only the most recently created view's holder is
        // kept.
        this.holder = holder;
        return view;
    }

    @Override
    public void bindView(CellHolder cellHolder) {
        if (RecognizeResultParser.isExactClass(cellHolder, WeatherViewHolder.class)) {
            // Replaces the stored holder with the recycled one, so later getHolder calls
            // return it.
            this.holder = (WeatherViewHolder) cellHolder;
            // holder is now the recycled holder assigned above, so every write below goes to the
            // bound view.
            List<Weather> weathers = model.getWeathers();
            // Any count other than seven returns before a single widget is written, so the card
            // keeps whatever it showed last.
            if (weathers == null || weathers.size() != 7)
                return;

            // Index 0 fills the header (city and temperature range) as well as the first day's
            // row.
            Weather today = weathers.get(0);
            holder.city.setText(today.city);
            holder.tempRange.setText(today.tempRange);
            // At least one Weather getter called here declares ParseException. If it throws, the
            // stack trace is printed and the days after that point keep their previous values.
            try {
                holder.day1Time.setText(today.getWeak());
                holder.day1MinTemp.setText(today.getMin_tempture());
                holder.day1MaxTemp.setText(today.getMax_tempture());
                // A value such as "小雨转中雨" gets the icon for "中雨", the later condition.
                holder.day1Icon.setImageResource(getIconRes(today.weather));

                // Days 2 to 7 repeat the same four writes for indexes 1 to 6.
                Weather day2 = weathers.get(1);
                holder.day2Time.setText(day2.getWeak());
                holder.day2MinTemp.setText(day2.getMin_tempture());
                holder.day2MaxTemp.setText(day2.getMax_tempture());
                holder.day2Icon.setImageResource(getIconRes(day2.weather));

                Weather day3 = weathers.get(2);
                holder.day3Time.setText(day3.getWeak());
                holder.day3MinTemp.setText(day3.getMin_tempture());
                holder.day3MaxTemp.setText(day3.getMax_tempture());
                holder.day3Icon.setImageResource(getIconRes(day3.weather));

                Weather day4 = weathers.get(3);
                holder.day4Time.setText(day4.getWeak());
                holder.day4MinTemp.setText(day4.getMin_tempture());
                holder.day4MaxTemp.setText(day4.getMax_tempture());
                holder.day4Icon.setImageResource(getIconRes(day4.weather));

                Weather day5 = weathers.get(4);
                holder.day5Time.setText(day5.getWeak());
                holder.day5MinTemp.setText(day5.getMin_tempture());
                holder.day5MaxTemp.setText(day5.getMax_tempture());
                holder.day5Icon.setImageResource(getIconRes(day5.weather));

                Weather day6 = weathers.get(5);
                holder.day6Time.setText(day6.getWeak());
                holder.day6MinTemp.setText(day6.getMin_tempture());
                holder.day6MaxTemp.setText(day6.getMax_tempture());
                holder.day6Icon.setImageResource(getIconRes(day6.weather));

                Weather day7 = weathers.get(6);
                holder.day7Time.setText(day7.getWeak());
                holder.day7MinTemp.setText(day7.getMin_tempture());
                holder.day7MaxTemp.setText(day7.getMax_tempture());
                holder.day7Icon.setImageResource(getIconRes(day7.weather));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public CellHolder getHolder(View view) {
        // Holder from the latest createView or bindView on this instance, whatever view is passed.
        return holder;
    }

    @Override
    public void setViewType(int vt) {
        viewType = vt;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    /**
     * The header fields, then four fields per day, numbered 1 to 7 in the order of the weathers
     * list.
     */
    class WeatherViewHolder implements CellHolder {
        TextView city;
        TextView weatherDescription;
        TextView tempRange;

        TextView day1Time;
        ImageView day1Icon;
        TextView day1MaxTemp;
        TextView day1MinTemp;

        TextView day2Time;
        ImageView day2Icon;
        TextView day2MaxTemp;
        TextView day2MinTemp;

        TextView day3Time;
        ImageView day3Icon;
        TextView day3MaxTemp;
        TextView day3MinTemp;

        TextView day4Time;
        ImageView day4Icon;
        TextView day4MaxTemp;
        TextView day4MinTemp;

        TextView day5Time;
        ImageView day5Icon;
        TextView day5MaxTemp;
        TextView day5MinTemp;

        TextView day6Time;
        ImageView day6Icon;
        TextView day6MaxTemp;
        TextView day6MinTemp;

        TextView day7Time;
        ImageView day7Icon;
        TextView day7MaxTemp;
        TextView day7MinTemp;
    }
}

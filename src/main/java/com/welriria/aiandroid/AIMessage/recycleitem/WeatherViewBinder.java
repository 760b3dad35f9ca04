/*
 * Renders a seven-day weather forecast as one chat row in a multitype RecyclerView list. The
 * binder inflates the forecast layout and passes binding to WeatherViewHolder. The holder keeps
 * one set of time, icon and temperature views per day and fills them from the WeatherItem2 list.
 * Each day's weather text is turned into an icon through a static table. Text with the 转 separator
 * uses the part after it, and text missing from the table is reduced to a general key by
 * normalizeWeather. City and current temperature come from the first day only.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welriria.aiandroid.R;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherViewBinder extends me.drakeet.multitype.ItemViewBinder<WeatherItem2, WeatherViewBinder.WeatherViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull WeatherViewHolder haHolder, @NonNull WeatherItem2 message) {
        bindWeather(haHolder, message);
    }

    @NonNull
    @Override
    protected WeatherViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @NonNull
    protected WeatherViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false; the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.on_weak_weather, parent, false);
        return new WeatherViewHolder(view);
    }

    /**
     * All the work happens in WeatherViewHolder.bind, so a subclass can override this method to
     * fill the row differently.
     */
    protected void bindWeather(@NonNull WeatherViewHolder weatherViewHolder, @NonNull WeatherItem2 message) {
        weatherViewHolder.bind(message);
    }

    /**
     * Holds the views of one forecast row: the header fields plus the first day, then days two to
     * seven in numbered groups.
     */
    static class WeatherViewHolder extends RecyclerView.ViewHolder {
        TextView cityText;
        TextView descriptionText;
        TextView temperatureText;
        TextView timeText;
        ImageView iconImage;
        TextView maxTempText;
        TextView minTempText;
        /**
         * Static, so the table is built once when the class loads and is shared by every holder;
         * the values are drawable ids from R.mipmap.
         */
        static Map<String, Integer> weatherIcons = new HashMap<>();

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
            weatherIcons.put("雨", R.mipmap.zhongyu);
            weatherIcons.put("雪", R.mipmap.zhongxue);
            weatherIcons.put("沙", R.mipmap.yangcha);
        }

        /**
         * Returns the icon for one forecast string, which must be non-null because contains is
         * called on it. For example, "晴转多云" contains 转, so "多云" is normalized and looked up, while
         * a plain string goes straight to normalizeWeather. Both paths end in normalizeWeather, so
         * the key looked up always has an entry and unboxing the map value never meets null.
         */
        @DrawableRes
        private int iconForWeather(String weather) {
            String newWeather = weather;
            if (weather.contains("转")) {
                newWeather = extractWeatherCondition(weather);
            } else {
                newWeather = normalizeWeather(newWeather);
            }
            return weatherIcons.get(newWeather);
        }

        /**
         * Keeps any string already in the table. Otherwise the first of 雨, 雪, 沙 and 霾 found in it
         * picks the general key, so an unmapped string containing both 雨 and 雪 counts as 雨. A
         * string containing none of them falls back to the 晴 icon.
         */
        private String normalizeWeather(String weather) {
            String newWeather = weather;
            if (!weatherIcons.containsKey(newWeather)) {
                if (newWeather.contains("雨")) {
                    newWeather = "雨";
                } else if (newWeather.contains("雪")) {
                    newWeather = "雪";
                } else if (newWeather.contains("沙")) {
                    newWeather = "沙";
                } else if (newWeather.contains("霾")) {
                    newWeather = "霾";
                }else {
                    newWeather = "晴";
                }
            }
            return newWeather;
        }

        // For a changing forecast like "A转B", the condition after the change picks the icon
        private String extractWeatherCondition(String weather) {
            // split drops the text before the first 转; when there is more than one 转, only the
            // piece between the first and second is used, so "A转B转C" gives B.
            String str = weather.split("转")[1];
            return normalizeWeather(str);
        }

        /**
         * Days two to seven repeat day one's time, icon, maximum and minimum views, numbered by
         * day.
         */
        TextView timeText2;
        ImageView iconImage2;
        TextView maxTempText2;
        TextView minTempText2;

        TextView timeText3;
        ImageView iconImage3;
        TextView maxTempText3;
        TextView minTempText3;

        TextView timeText4;
        ImageView iconImage4;
        TextView maxTempText4;
        TextView minTempText4;

        TextView timeText5;
        ImageView iconImage5;
        TextView maxTempText5;
        TextView minTempText5;

        TextView timeText6;
        ImageView iconImage6;
        TextView maxTempText6;
        TextView minTempText6;

        TextView timeText7;
        ImageView iconImage7;
        TextView maxTempText7;
        TextView minTempText7;


        /**
         * Every view is looked up once here; the ids follow the day number, and day one's ids
         * carry no suffix.
         */
        WeatherViewHolder(View itemView) {
            super(itemView);
            cityText = (TextView) itemView.findViewById(R.id.city);
            descriptionText = (TextView) itemView.findViewById(R.id.one_weak_description);
            temperatureText = (TextView) itemView.findViewById(R.id.tempure);
            timeText = (TextView) itemView.findViewById(R.id.weak_time);
            iconImage = (ImageView) itemView.findViewById(R.id.img_icon);
            maxTempText =(TextView) itemView.findViewById(R.id.max_tempture);
            minTempText =(TextView) itemView.findViewById(R.id.min_tempture);

            timeText2 = (TextView) itemView.findViewById(R.id.weak_time2);
            iconImage2 = (ImageView) itemView.findViewById(R.id.img_icon2);
            maxTempText2 =(TextView) itemView.findViewById(R.id.max_tempture2);
            minTempText2 =(TextView) itemView.findViewById(R.id.min_tempture2);

            timeText3 = (TextView) itemView.findViewById(R.id.weak_time3);
            iconImage3 = (ImageView) itemView.findViewById(R.id.img_icon3);
            maxTempText3 =(TextView) itemView.findViewById(R.id.max_tempture3);
            minTempText3 =(TextView) itemView.findViewById(R.id.min_tempture3);

            timeText4 = (TextView) itemView.findViewById(R.id.weak_time4);
            iconImage4 = (ImageView) itemView.findViewById(R.id.img_icon4);
            maxTempText4 =(TextView) itemView.findViewById(R.id.max_tempture4);
            minTempText4 =(TextView) itemView.findViewById(R.id.min_tempture4);

            timeText5 = (TextView) itemView.findViewById(R.id.weak_time5);
            iconImage5 = (ImageView) itemView.findViewById(R.id.img_icon5);
            maxTempText5 =(TextView) itemView.findViewById(R.id.max_tempture5);
            minTempText5 =(TextView) itemView.findViewById(R.id.min_tempture5);

            timeText6 = (TextView) itemView.findViewById(R.id.weak_time6);
            iconImage6 = (ImageView) itemView.findViewById(R.id.img_icon6);
            maxTempText6 =(TextView) itemView.findViewById(R.id.max_tempture6);
            minTempText6 =(TextView) itemView.findViewById(R.id.min_tempture6);

            timeText7 = (TextView) itemView.findViewById(R.id.weak_time7);
            iconImage7 = (ImageView) itemView.findViewById(R.id.img_icon7);
            maxTempText7 =(TextView) itemView.findViewById(R.id.max_tempture7);
            minTempText7 =(TextView) itemView.findViewById(R.id.min_tempture7);

        }

        /**
         * Fills the row only when the list has exactly seven entries, one per view group in list
         * order. For null or any other size nothing is set, so the views keep whatever they showed
         * before.
         */
        public void bind(WeatherItem2 message) {
            List<WeatherItem> days;
            if (message.forecasts != null && message.forecasts.size() == 7) {
                days = message.forecasts;
                WeatherItem day1 = days.get(0);
                // City and current temperature come from the first day and are set before the try
                // block, so they still show if a later day fails to parse.
                cityText.setText(day1.city);
                temperatureText.setText(day1.temperature);
                // A ParseException from the WeatherItem getters ends the block, leaving the day
                // being filled partly set and every later day unset.
                try {
                    timeText.setText(day1.getWeekDay());
                    minTempText.setText(day1.getMinTemperature());
                    maxTempText.setText(day1.getMaxTemperature());
                    iconImage.setImageResource(iconForWeather(day1.weather));


                    // Days two to seven repeat the same four steps against their own numbered
                    // views, in list order.
                    WeatherItem day2 = days.get(1);
                    timeText2.setText(day2.getWeekDay());
                    minTempText2.setText(day2.getMinTemperature());
                    maxTempText2.setText(day2.getMaxTemperature());
                    iconImage2.setImageResource(iconForWeather(day2.weather));


                    WeatherItem day3 = days.get(2);
                    timeText3.setText(day3.getWeekDay());
                    minTempText3.setText(day3.getMinTemperature());
                    maxTempText3.setText(day3.getMaxTemperature());
                    iconImage3.setImageResource(iconForWeather(day3.weather));

                    WeatherItem day4 = days.get(3);
                    timeText4.setText(day4.getWeekDay());
                    minTempText4.setText(day4.getMinTemperature());
                    maxTempText4.setText(day4.getMaxTemperature());
                    iconImage4.setImageResource(iconForWeather(day4.weather));

                    WeatherItem day5 = days.get(4);
                    timeText5.setText(day5.getWeekDay());
                    minTempText5.setText(day5.getMinTemperature());
                    maxTempText5.setText(day5.getMaxTemperature());
                    iconImage5.setImageResource(iconForWeather(day5.weather));

                    WeatherItem day6 = days.get(5);
                    timeText6.setText(day6.getWeekDay());
                    minTempText6.setText(day6.getMinTemperature());
                    maxTempText6.setText(day6.getMaxTemperature());
                    iconImage6.setImageResource(iconForWeather(day6.weather));


                    WeatherItem day7 = days.get(6);
                    timeText7.setText(day7.getWeekDay());
                    minTempText7.setText(day7.getMinTemperature());
                    maxTempText7.setText(day7.getMaxTemperature());
                    iconImage7.setImageResource(iconForWeather(day7.weather));

                } catch (ParseException e) {
                    // The error is only printed; nothing is shown in place of the missing values.
                    e.printStackTrace();
                }
            }


        }
    }

}

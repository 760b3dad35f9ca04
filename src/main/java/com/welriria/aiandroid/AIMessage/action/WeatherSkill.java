/*
 * Turns a weather reply JSON into chat items posted over EventBus. handle reads the requested date
 * from semantic.slots.datetime.date and the list of days from data.result. It converts entries
 * with parseWeather and builds a summary text to be spoken. One day becomes a spoken WeatherItem,
 * and several days become one WeatherItem2 that is added without speech. A null JSON or an empty
 * list gives a spoken failure bubble instead.
 */
package com.welriria.aiandroid.AIMessage.action;

import com.welriria.aiandroid.AIMessage.builder.ServiceMessage;
import com.welriria.aiandroid.AIMessage.builder.TypedMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.WeatherItem;
import com.welriria.aiandroid.AIMessage.recycleitem.TextBubbleMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.WeatherItem2;
import com.welriria.aiandroid.model.Weather;
import com.welriria.aiandroid.model.eventbusmodel.AddAndTtsModel;
import com.welriria.aiandroid.model.eventbusmodel.AddModel;
import com.welriria.aiandroid.util.CJJSONObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherSkill implements IntentHandler {
    @Override
    public void handle(TypedMessage message, SkillCallback callback) {
        // Default text, kept when no entry matches the date or reading the reply throws.
        String resultString = "天气查询失败";
        ServiceMessage serviceMessage = (ServiceMessage) message;
        if (serviceMessage.json != null) {
            List<Weather> resultWeathers = new ArrayList<>();
            JSONObject jsonObject = serviceMessage.json;
            JSONObject semantic = null;
            try {
                semantic = jsonObject.getJSONObject("semantic");
                JSONObject slots = semantic.getJSONObject("slots");
                JSONObject datetimeobj = slots.getJSONObject("datetime");
                String date = datetimeobj.getString("date");
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray result = data.getJSONArray("result");
                // Example: a specific date with 7 entries and a match at index 2 keeps only that
                // day; with no match, all 7 entries stay and become a multi-day list.
                if (!date.equals("CURRENT_DAY")) {
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject obj = result.getJSONObject(i);
                        Weather weather = parseWeather(obj);
                        resultWeathers.add(weather);
                        if (obj.getString("date").equals(date)) {
                            resultWeathers.clear();
                            resultWeathers.add(weather);
                            resultString = "地点:" + obj.getString("city") + "   "
                                    + obj.getString("date") + "\n"
                                    + obj.getString("weather") + "   "
                                    + obj.getString("tempRange") + "   "
                                    + obj.getString("wind");
                            break;
                        }
                    }
                } else {
                    // CURRENT_DAY reads only the first entry, and its summary is the only one that
                    // includes airQuality.
                    JSONObject obj = result.getJSONObject(0);
                    Weather weather = parseWeather(obj);
                    resultWeathers.add(weather);
                    resultString = "地点:" + obj.getString("city") + " 空气:" + obj.getString("airQuality") + "\n "
                            + obj.getString("weather") + "   "
                            + obj.getString("tempRange") + "   "
                            + obj.getString("wind");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                resultString = "天气查询失败";
            }
            // A reply that could not be read leaves the list empty and gets the failure text.
            if (!resultWeathers.isEmpty()) {
                // Only a single-day result is spoken; lists of 2+ days are added without speech.
                if (resultWeathers.size() == 1) {
                    WeatherItem item = new WeatherItem(resultWeathers.get(0));
                    item.ttsPlayString = resultString;
                    EventBus.getDefault().post(new AddAndTtsModel(item));
                } else {
                    // 7 is only the initial capacity; the list grows to hold any number of days.
                    List<WeatherItem> weatherItems = new ArrayList<WeatherItem>(7);
                    for (int i = 0; i < resultWeathers.size(); i++) {
                        WeatherItem item = new WeatherItem(resultWeathers.get(i));
                        weatherItems.add(item);
                    }
                    WeatherItem2 item = new WeatherItem2(weatherItems);
                    EventBus.getDefault().post(new AddModel(item));
                }
            } else {
                TextBubbleMessage textBubbleMessage = new TextBubbleMessage(resultString);
                EventBus.getDefault().post(new AddAndTtsModel(textBubbleMessage));
            }
        }else{
            TextBubbleMessage textBubbleMessage = new TextBubbleMessage("天气查询失败");
            EventBus.getDefault().post(new AddAndTtsModel(textBubbleMessage));
        }
    }
    /**
     * Fills the fields in the order listed; a JSONException stops filling, and the Weather is
     * returned with the remaining fields left unset by this method.
     */
    private Weather parseWeather(JSONObject obj) {
        Weather weather = new Weather();
        try {
            CJJSONObject cjjsonObject = new CJJSONObject(obj);
            weather.city = cjjsonObject.getString("city");
            weather.airQuality = cjjsonObject.getString("airQuality");
            weather.weather = cjjsonObject.getString("weather");
            weather.tempRange = cjjsonObject.getString("tempRange");
            weather.wind = cjjsonObject.getString("wind");
            weather.date = cjjsonObject.getString("date");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return weather;
    }
}

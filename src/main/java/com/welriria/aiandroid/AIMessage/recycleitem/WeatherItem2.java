/*
 * Chat item carrying a list of daily weather forecasts; null is passed to the base message.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

import java.util.List;

public class WeatherItem2 extends BaseMessage {
    public List<WeatherItem> forecasts;

    public WeatherItem2(List<WeatherItem> forecasts) {
        super(null);
        this.forecasts = forecasts;
    }
}

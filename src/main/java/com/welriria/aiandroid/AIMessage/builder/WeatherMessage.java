/*
 * Weather message holding a list of forecasts. createElement builds a new ForecastMessage on every
 * call, so reuse depends on getElement's cache.
 */
package com.welriria.aiandroid.AIMessage.builder;

import com.welriria.aiandroid.AIMessage.element.ForecastMessage;
import com.welriria.aiandroid.AIMessage.element.Message2;
import com.welriria.aiandroid.model.Weather;

import java.util.List;

/**
 * WeatherMessage
 */
public class WeatherMessage extends BaseMessage {

    private List<Weather> weathers;

    public WeatherMessage() {
        super();
    }

    public WeatherMessage(List<Weather> weathers) {
        this.weathers = weathers;
    }

    @Override
    public Message2 createElement() {
        return new ForecastMessage(weathers);
    }
}

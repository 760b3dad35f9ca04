/*
 * Builder that hands a list of Weather entries to a new WeatherMessage on every call, drawn as a
 * WeatherMessageView; the no-argument form leaves the list null.
 */
package com.welriria.aiandroid.AIMessage.builder;

import com.welriria.aiandroid.AIMessage.element.Message2;
import com.welriria.aiandroid.AIMessage.element.WeatherMessage;
import com.welriria.aiandroid.model.Weather;

import java.util.List;

public class WeatherBuilder extends BaseMessage {

    private List<Weather> weathers;


    public WeatherBuilder() {
    }

    public WeatherBuilder(List<Weather> weathers) {
        this.weathers = weathers;
    }

    @Override
    public Message2 createElement() {
        return  new WeatherMessage(weathers);
    }
}

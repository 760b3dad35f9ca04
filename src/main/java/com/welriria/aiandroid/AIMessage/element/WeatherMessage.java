/*
 * Weather message holding the list of Weather entries it was given, without copying, drawn as a
 * WeatherMessageView; WeatherBuilder creates it, while the no-argument form leaves the list null.
 */
package com.welriria.aiandroid.AIMessage.element;

import com.welriria.aiandroid.AIMessage.messageview.WeatherMessageView;
import com.welriria.aiandroid.adapter.chat.ChatItemView;
import com.welriria.aiandroid.model.Weather;

import java.util.List;

public class WeatherMessage extends Message2 {

    private List<Weather> weathers;

    public WeatherMessage() {
    }

    public WeatherMessage(List<Weather> weathers) {
        this.weathers= weathers;
    }

    public List<Weather> getWeathers() {
        return weathers;
    }

    @Override
    public ChatItemView buildView() {
        return new WeatherMessageView(this);
    }

}

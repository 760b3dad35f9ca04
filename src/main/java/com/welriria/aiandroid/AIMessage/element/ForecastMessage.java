/*
 * Weather forecast message that keeps the list it was given, without copying, and draws as a
 * WeatherMessageCell, whereas WeatherMessage uses a WeatherMessageView.
 */
package com.welriria.aiandroid.AIMessage.element;

import com.welriria.aiandroid.AIMessage.messageview.WeatherMessageCell;
import com.welriria.aiandroid.adapter.chat.ChatItemView;
import com.welriria.aiandroid.model.Weather;

import java.util.List;

public class ForecastMessage extends Message2 {
    private List<Weather> weathers;

    public ForecastMessage(List<Weather> weathers) {
        this.weathers = weathers;
    }

    public List<Weather> getWeathers() {
        return weathers;
    }

    @Override
    public ChatItemView buildView() {
        return new WeatherMessageCell(this);
    }
}

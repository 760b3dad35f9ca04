package com.welriria.aiandroid.AIMessage.recycleitem;

import com.welriria.aiandroid.model.Weather;

import java.text.ParseException;

/**
 * One day's weather as a chat message: model.Weather's fields under the names the weather cells
 * read (city as location and city, tempRange as the temperatures, airQuality as the air level,
 * wind as the condition).
 */
public class WeatherItem extends BaseMessage {
    public String location;
    public String city;
    public String date;
    public String airLevel;
    public String maxTemperature;
    public String temperature;
    public String condition;
    public String weather;

    public WeatherItem(Weather weather) {
        super(null);
        this.location = weather.city;
        this.city = weather.city;
        this.date = weather.date;
        this.airLevel = weather.airQuality;
        // Both temperature fields hold the whole range, not a single maximum. The min and max
        // getters split it through Weather.
        this.maxTemperature = weather.tempRange;
        this.temperature = weather.tempRange;
        this.condition = weather.wind;
        this.weather = weather.weather;
    }

    /** The day of the week of date, as the cell shows it after the date. */
    public String formatTime() throws ParseException {
        return getWeekDay();
    }

    public String getWeekDay() throws ParseException {
        return asWeather().getWeak();
    }

    /**
     * Min and max are both read from temperature, the full range, not from maxTemperature.
     */
    public String getMinTemperature() {
        return asWeather().getMin_tempture();
    }

    public String getMaxTemperature() {
        return asWeather().getMax_tempture();
    }

    /**
     * The Weather built here carries only date and the temperature range. Its other fields stay as
     * a new Weather has them.
     */
    private Weather asWeather() {
        Weather w = new Weather();
        w.date = date;
        w.tempRange = temperature;
        return w;
    }
}

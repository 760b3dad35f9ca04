/*
 * Shows a weather card for the first forecast entry in a ForecastMessage: city, the date followed
 * by getWeak's text, air quality, temperature range, and weather with wind. createView inflates
 * the layout, caches its text views through bindViews and returns the view. getHolder hands back
 * that cached holder, and bindView copies fields from the first Weather into it.
 */
package com.welriria.aiandroid.AIMessage.messageview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.welriria.aiandroid.AIMessage.helper.RecognizeResultParser;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.adapter.chat.CellHolder;
import com.welriria.aiandroid.adapter.chat.ChatItemView;
import com.welriria.aiandroid.model.Weather;

import java.text.ParseException;

public class WeatherMessageCell implements ChatItemView {

    /**
     * Static, so all instances share one view type.
     */
    private static int viewType;
    private com.welriria.aiandroid.AIMessage.element.ForecastMessage weatherSource;
    WeatherViewHolder holder ;
    public WeatherMessageCell() {
    }

    public WeatherMessageCell(com.welriria.aiandroid.AIMessage.element.ForecastMessage weatherSource) {
        this.weatherSource = weatherSource;
    }

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.weather_cell,null);
         // The holder is built here so that getHolder, which ignores its argument, can return it;
         // before this runs getHolder returns null.
         bindViews(view);
        // Both dimensions wrap their content; AbsListView.LayoutParams is the type list views
        // expect for their item views.
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return  view;
    }
    private void bindViews(View weatherView) {
          holder = new WeatherViewHolder();
          holder.cityView = (TextView) weatherView.findViewById(R.id.dinwei);
          holder.dateView = (TextView)weatherView.findViewById(R.id.time);
          holder. pmCountView = (TextView)weatherView.findViewById(R.id.pm_count);
          holder.airLevelView = (TextView)weatherView.findViewById(R.id.air_level);
          holder.maxTempView = (TextView)weatherView.findViewById(R.id.max_d);

          holder. descriptionView = (TextView)weatherView.findViewById(R.id.description);
    }


    @Override
    public void bindView(CellHolder holder) {
        if (RecognizeResultParser.isExactClass(holder, WeatherViewHolder.class)) {
            WeatherViewHolder weatherCellHolder = (WeatherViewHolder) holder;
            // A null source or an empty forecast list leaves every view with its previous text.
            // Only index 0 is shown, and later entries are ignored.
            if (weatherSource != null) {
                if (weatherSource.getWeathers().size() > 0) {
                    try {
                        // getWeak may throw ParseException; it is caught and printed, so
                        // a failure leaves any earlier text in place.
                        Weather weather = weatherSource.getWeathers().get(0);
                        weatherCellHolder.cityView.setText(weather.city);
                        // The date and getWeak's text are joined with a single space, as are
                        // weather and wind below.
                        weatherCellHolder.dateView.setText(weather.date + " " + weather.getWeak());
                        weatherCellHolder.airLevelView.setText(weather.airQuality);
                        weatherCellHolder.maxTempView.setText(weather.tempRange);
                        weatherCellHolder.descriptionView.setText(weather.weather + " " + weather.wind);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public CellHolder getHolder(View v) {

        return  holder;
    }

    @Override
    public void setViewType(int type) {
        this.viewType = type;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    class WeatherViewHolder implements CellHolder {
        TextView maxTempView;
        TextView pmCountView;
        TextView airLevelView;
        TextView dateView;
        TextView cityView;
        TextView descriptionView;
    }
}

/*
 * Shows a WeatherItem in the weather_cell layout through MultiType's ItemViewBinder. The holder
 * looks up its TextViews once by id. bind copies into them the item's location, its date with the
 * formatted time, its air level, its max temperature, and its condition with its weather.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welriria.aiandroid.R;

import java.text.ParseException;

import me.drakeet.multitype.ItemViewBinder;

public class WeatherBinder extends ItemViewBinder<WeatherItem, WeatherBinder.WeatherHolder> {

    @Override
    protected void onBindViewHolder(@NonNull WeatherHolder holder, @NonNull WeatherItem item) {
        bind(holder, item);
    }

    @Override
    @NonNull
    protected WeatherHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected WeatherHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(
                R.layout.weather_cell, parent, false);
        return new WeatherHolder(root);
    }

    protected void bind(@NonNull WeatherHolder holder, @NonNull WeatherItem item) {
        holder.bind(item);
    }

    static class WeatherHolder extends RecyclerView.ViewHolder {

        TextView location;

        TextView time;

        TextView pmCount;
        TextView airLevel;
        TextView maxTemp;
        TextView description;

        WeatherHolder(View root) {
            super(root);
            this.location = (TextView) root.findViewById(R.id.dinwei);
            this.time = (TextView) root.findViewById(R.id.time);
            this.pmCount = (TextView) root.findViewById(R.id.pm_count);
            this.airLevel = (TextView) root.findViewById(R.id.air_level);

            this.maxTemp = (TextView) root.findViewById(R.id.max_d);

            this.description = (TextView) root.findViewById(R.id.description);
        }

        /**
         * formatTime can throw ParseException after location is already set. The exception is
         * printed, and the remaining views are not updated for this bind.
         */
        public void bind(WeatherItem item) {
            try {
                this.location.setText(item.location);
                this.time.setText(item.date + " " + item.formatTime());
                this.airLevel.setText(item.airLevel);
                this.maxTemp.setText(item.maxTemperature);

                this.description.setText(item.condition + " " + item.weather);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

}

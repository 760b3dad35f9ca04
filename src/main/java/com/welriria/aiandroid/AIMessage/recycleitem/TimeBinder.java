/*
 * Shows a TimeMessage as a centered, light gray timestamp line, built from a plain TextView and
 * bound through MultiType's ItemViewBinder. bind formats the timestamp with the Time helper's
 * formatDayAndTime.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.welriria.aiandroid.util.Time;
import com.welriria.aiandroid.view.DensityUtils;

import me.drakeet.multitype.ItemViewBinder;

public class TimeBinder extends ItemViewBinder<TimeMessage, TimeBinder.TimeHolder> {

    @Override
    protected void onBindViewHolder(@NonNull TimeHolder holder, @NonNull TimeMessage item) {
        bind(holder, item);
    }

    @Override
    @NonNull
    protected TimeHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected TimeHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The TextView itself is the row root; TimeHolder casts it back.
        final TextView view = new TextView(parent.getContext());
        return new TimeHolder(view);
    }

    protected void bind(@NonNull TimeHolder holder, @NonNull TimeMessage item) {
        holder.bind(item);
    }

    static class TimeHolder extends RecyclerView.ViewHolder {

        TextView timeView;

        TimeHolder(View root) {
            super(root);
            this.timeView = (TextView) root;

            timeView.setTextSize(15);

            // RecyclerView converts params of other types into its own at bind time and keeps
            // their width and height, so the full width and wrapped height still apply.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            timeView.setGravity(Gravity.CENTER);
            int padding=DensityUtils.dp2px(5);
            timeView.setPadding(padding,padding,padding,padding);
            int color= Color.parseColor("#c1c1c1");
            timeView.setTextColor(color);
            timeView.setLayoutParams(params);
        }

        public void bind(TimeMessage item) {
            // timestamp is in epoch milliseconds, set when the message is created.
            timeView.setText(new Time(item.timestamp).formatDayAndTime());
        }
    }

}

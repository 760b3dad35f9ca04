/*
 * Renders a title line above a smaller content line, both built in code inside a vertical
 * LinearLayout. The holder creates and styles the two TextViews once, and each bind only replaces
 * their text.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welriria.aiandroid.view.DensityUtils;

/**
 * 用于显示带标题文本消息的列表项绑定类
 */
public class TitledMessageViewBinder extends me.drakeet.multitype.ItemViewBinder {
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object object) {
        // The cast assumes this binder is registered only for TitledMessage items.
        bindHolder((TitledMessageHolder) holder, (TitledMessage) object);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected TitledMessageHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout titledMessageView = new LinearLayout(parent.getContext());
        return new TitledMessageHolder(titledMessageView);
    }

    protected void bindHolder(@NonNull TitledMessageHolder holder, @NonNull TitledMessage titledMessage) {
        holder.bind(titledMessage);
    }

    static class TitledMessageHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView content;

        TitledMessageHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            LinearLayout titledMessage = (LinearLayout) itemView;
            // Vertical orientation stacks the title above the content, in the order the views are
            // added.
            titledMessage.setOrientation(LinearLayout.VERTICAL);

            title = new TextView(context);
            // The sizes are in sp: 16 for the title and 13 for the content, in dark gray and gray.
            title.setTextSize(16);
            title.setTextColor(Color.DKGRAY);
            content = new TextView(context);
            content.setTextSize(13);
            content.setTextColor(Color.GRAY);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup
                    .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtils.dp2px(20), 0, 0, 0);
            titledMessage.addView(title, params);

            // A separate params instance with the same 20 dp left margin keeps the two lines
            // left-aligned.
            params = new LinearLayout.LayoutParams(ViewGroup
                    .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtils.dp2px(20), 0, 0, 0);
            titledMessage.addView(content, params);
        }

        public void bind(TitledMessage titledMessage) {
            // A null title or content shows as empty text.
            title.setText(titledMessage.title);
            content.setText(titledMessage.content);
        }
    }
}

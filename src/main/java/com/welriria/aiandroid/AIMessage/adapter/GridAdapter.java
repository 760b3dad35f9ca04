/*
 * Feeds a grid of quick-action cells, each showing the icon and title of one GrideItem from the
 * list the activity passes in. getView inflates a cell only when no recycled view is offered, and
 * keeps the cell's two child views in a holder stored as the view's tag.
 */
package com.welriria.aiandroid.AIMessage.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welriria.aiandroid.AIMessage.messageview.GrideItem;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.activity.AIMessageActivity;

import java.util.List;

/**
 * 快捷选项适配器
 */
public class GridAdapter extends BaseAdapter {

    AIMessageActivity activity;

    List<GrideItem> items;

    public GridAdapter(AIMessageActivity activity, List<GrideItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The count is fixed at 8 whatever the list holds, so the list needs at least 8 items or
        // getView and getItem throw IndexOutOfBoundsException.
        return 8;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        GridViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.action1_griditem, null);
            holder = new GridViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_action_image);
            holder.label = (TextView) convertView.findViewById(R.id.tv_action_name);

            // Keeping the holder in the tag lets a recycled convertView skip the findViewById
            // lookups.
            convertView.setTag(holder);

        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        holder.label.setText(items.get(i).title);
        holder.icon.setImageResource(items.get(i).icon);
        return convertView;
    }

    private class GridViewHolder{
        private TextView label;
        private ImageView icon;
    }
}

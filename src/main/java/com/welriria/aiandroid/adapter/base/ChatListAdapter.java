package com.welriria.aiandroid.adapter.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welriria.aiandroid.adapter.chat.CellHolder;
import com.welriria.aiandroid.adapter.recycler.RecyclerAdapter;

/**
 * ListView adapter over a RecyclerAdapter: a row is created with its holder (kept as the row's tag)
 * once per view type and reused, then each position is bound into that holder.
 */
public class ChatListAdapter extends BaseAdapter {
    private final RecyclerAdapter adapter;

    public ChatListAdapter(RecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        return adapter.getItemCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, because the items live in the wrapped adapter.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // ListView recycles by type, so every getItemViewType value must lie in 0 to
        // getTypeCount() - 1.
        return adapter.getTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CellHolder holder;
        if (convertView == null) {
            int viewType = adapter.getItemViewType(position);
            convertView = adapter.onCreateView(parent, viewType, 0);
            holder = adapter.onCreateViewHolder(convertView, viewType);
            convertView.setTag(holder);
        } else {
            // ListView only hands back a row of the same view type, so its tagged holder fits this
            // position.
            holder = (CellHolder) convertView.getTag();
        }
        adapter.onBindViewHolder(holder, position);
        return convertView;
    }
}

/*
 * Supplies the cells of one tag grid: each position becomes a centered SelectTextView built with
 * this adapter's group and showing the tag text. A view handed back for reuse is cast to
 * SelectTextView and only gets new text, so group, gravity and padding are set once, when the view
 * is created.
 */
package com.welriria.aiandroid.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welriria.aiandroid.view.SelectTextView;

import java.util.List;

/**
 * 一组标签的网格：每个标签是一个 SelectTextView，其 tag 为所属分组。
 */
public class TagAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> tags;
    /**
     * Passed to every SelectTextView this adapter creates, so all cells of one grid share it.
     */
    private final String group;

    public TagAdapter(Context context, List<String> tags, String group) {
        this.context = context;
        this.tags = tags;
        this.group = group;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectTextView textView;
        // A convertView is taken to be a SelectTextView that this adapter made, and it keeps the
        // group it was built with.
        if (convertView == null) {
            textView = new SelectTextView(context, group);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 20, 0, 20);
        } else {
            textView = (SelectTextView) convertView;
        }
        textView.setText(tags.get(position));
        return textView;
    }
}

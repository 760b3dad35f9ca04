/*
 * Binds message-center items into rows through a view holder. Title, text and time come from
 * different fields depending on the item type. Taps are handed back to the caller as positions.
 * The list is held by reference, so changes to it show only after the caller notifies the adapter.
 */
package com.welriria.aiandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.model.MessageItem;

import java.util.ArrayList;

/**
 * 消息中心列表：标题、简介和时间，点击一行交给 OnMessageItemClickListener。
 */
public class MessageCenterAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<MessageItem> messageItems;
    private final OnMessageItemClickListener listener;

    public MessageCenterAdapter(Context context, ArrayList<MessageItem> messageItems, OnMessageItemClickListener listener) {
        this.context = context;
        this.messageItems = messageItems;
        // listener must not be null, since every row tap calls it.
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return messageItems.size();
    }

    @Override
    public Object getItem(int position) {
        return messageItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_center, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_message_title);
            holder.content = (TextView) convertView.findViewById(R.id.tv_message_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_message_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageItem item = messageItems.get(position);
        // A stored expert reply (type "2") carries its question, answer and time instead.
        boolean reply = "2".equals(item.type);
        // All three fields come from the same branch, so a reply row never mixes a question with a
        // message time.
        holder.title.setText(reply ? item.question : item.messageTitle);
        holder.content.setText(reply ? item.answer : item.messageContent);
        holder.time.setText(reply ? item.time : item.messageTime);
        // The listener is replaced on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is passed; the receiver must map it back to the list it gave
                // the adapter.
                listener.messageItemClick(position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView content;
        TextView time;
    }

    public interface OnMessageItemClickListener {
        void messageItemClick(int position);
    }
}

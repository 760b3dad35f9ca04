/*
 * Binds kept messages to list rows through multitype's ItemViewBinder. A row is inflated from
 * item_url_message_keep, and its title and date TextViews are looked up once in ViewHolder. Each
 * bind then fills them from a UrlItemBean. Tapping a row starts BaiduSearchActivity with the
 * message's link as "contentUrl" and its title as "guildTitle".
 */
package com.welriria.aiandroid.model.messagekeep;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.activity.BaiduSearchActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 收藏消息的一行：标题和更新日期，点击在网页界面打开它的链接。
 */
public class UrlItemViewProvider extends ItemViewBinder<UrlItemBean, UrlItemViewProvider.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_url_message_keep, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final UrlItemBean item) {
        holder.title.setText(item.title);
        // updateDate is unboxed here, so it must not be null. The millis are formatted in the
        // device's time zone, e.g. 86400000 gives 1970-01-02 in UTC. A new formatter on each bind
        // means none is shared.
        holder.date.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(item.updateDate)));
        // A new listener on each bind captures this item, so a recycled row opens the message it
        // now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), BaiduSearchActivity.class);
                intent.putExtra("contentUrl", item.link);
                intent.putExtra("guildTitle", item.title);
                v.getContext().startActivity(intent);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView date;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once for each inflated row and reused across binds.
            title = (TextView) itemView.findViewById(R.id.tv_keep_title);
            date = (TextView) itemView.findViewById(R.id.tv_keep_date);
        }
    }
}

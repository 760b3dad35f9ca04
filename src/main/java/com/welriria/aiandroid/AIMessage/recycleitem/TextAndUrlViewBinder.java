/*
 * Shows a NewsMessage as one text view. Tapping it opens the item's URL with ACTION_VIEW, adding
 * the same URI as a "NewsUrl" extra. A long press offers to copy the displayed text through
 * CopyDialog. Items missing text or URL get the text only, with no handlers.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welriria.aiandroid.AIMessage.helper.CopyDialog;
import com.welriria.aiandroid.R;

public class TextAndUrlViewBinder extends me.drakeet.multitype.ItemViewBinder {
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts require this binder to be registered for NewsMessage with holders from
        // inflateViewHolder.
        bindItem((TextAndUrlViewBinder.TextAndUrlViewHolder) holder, (NewsMessage) item);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @NonNull
    protected TextAndUrlViewBinder.TextAndUrlViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = inflater.inflate(R.layout.push_text_and_url, parent, false);
        return new TextAndUrlViewBinder.TextAndUrlViewHolder(itemView);
    }

    protected void bindItem(@NonNull final TextAndUrlViewBinder.TextAndUrlViewHolder holder, @NonNull NewsMessage item) {
        String text = item.text;
        final String url = item.url;
        // When the text or the URL is null, the old listeners are cleared, so a recycled view
        // does not keep another item's text or link.
        if (text != null && url != null) {
            holder.textView.setText(text);
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // The URL goes both as the intent data and as a "NewsUrl" extra, so a receiver
                    // can read it either way.
                    intent.putExtra("NewsUrl", Uri.parse(url));
                    v.getContext().startActivity(intent);
                }
            });

            holder.textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Copies the text now on screen, trimmed. Returning true consumes the long
                    // press, so the click listener does not also open the URL.
                    CopyDialog.show(v.getContext(), holder.textView.getText().toString().trim());
                    return true;
                }
            });

        } else {
            holder.textView.setText(text);
            holder.textView.setOnClickListener(null);
            holder.textView.setOnLongClickListener(null);
        }
    }

    static class TextAndUrlViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public TextAndUrlViewHolder(View rootView) {
            super(rootView);

            textView = rootView.findViewById(R.id.text_and_url);
        }

    }
}

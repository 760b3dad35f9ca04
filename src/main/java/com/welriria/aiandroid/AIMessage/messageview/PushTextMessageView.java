/*
 * Shows a ShareMessage label from an inflated layout and makes it both a link and a copy source. A
 * tap opens the message's link URI with an ACTION_VIEW intent, and a long press copies the shown
 * text through CopyDialog. createView keeps the holder on this instance for getHolder, and the
 * view type is static, shared by all instances.
 */
package com.welriria.aiandroid.AIMessage.messageview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welriria.aiandroid.AIMessage.element.ShareMessage;
import com.welriria.aiandroid.AIMessage.helper.CopyDialog;
import com.welriria.aiandroid.AIMessage.helper.RecognizeResultParser;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.adapter.chat.CellHolder;
import com.welriria.aiandroid.adapter.chat.ChatItemView;

public class PushTextMessageView implements ChatItemView {
    ShareMessage model;
    private PushTextViewHolder holder;
    private static int viewType;

    public PushTextMessageView() {
    }

    public PushTextMessageView(ShareMessage model) {
        this.model = model;

    }

    @Override
    public View createView(Context context) {
        View view = View.inflate(context, R.layout.push_text_and_url, null);
        PushTextViewHolder holder = new PushTextViewHolder();
        holder.text = (TextView) view.findViewById(R.id.text_and_url);
        this.holder = holder;
        return view;
    }

    @Override
    public void bindView(final CellHolder cellHolder) {
        if (RecognizeResultParser.isExactClass(cellHolder, PushTextViewHolder.class)) {
            final PushTextViewHolder holder = (PushTextViewHolder) cellHolder;
            holder.text.setText(model.getLabel());
            // Set again on every bind, replacing the previous listener, so a recycled view acts on
            // the current model.
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no link URI the tap does nothing.
                    if (model.getLinkUri() != null) {
                        Intent newsIntent = new Intent(Intent.ACTION_VIEW, model.getLinkUri());

                        // The same Uri goes both into the intent data and into the "NewsUrl"
                        // extra.
                        newsIntent.putExtra("NewsUrl", model.getLinkUri());
                        v.getContext().startActivity(newsIntent);
                    }
                }
            });

            holder.text.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Copies the text as displayed, with leading and trailing whitespace trimmed.
                    CopyDialog.copyToClipboard(v.getContext(), holder.text.getText().toString().trim());
                    // Returning true consumes the long press, so no click fires after it.
                    return true;
                }
            });
        }
    }

    @Override
    public CellHolder getHolder(View view) {
        return holder;
    }

    @Override
    public void setViewType(int vt) {
        viewType = vt;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    private class PushTextViewHolder implements CellHolder {
        TextView text;
    }


}

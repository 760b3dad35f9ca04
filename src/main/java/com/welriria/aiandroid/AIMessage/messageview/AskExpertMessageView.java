/*
 * Renders a chat cell with a title and two yes/no buttons, and reports the first tap on either
 * button to an optional click listener. createView inflates the layout and caches its views in a
 * holder that getHolder hands back, so createView must run before getHolder. bindView then fills
 * that holder with the message text and wires both buttons. The message's visible flag serves as a
 * one-shot guard that both buttons share.
 */
package com.welriria.aiandroid.AIMessage.messageview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welriria.aiandroid.AIMessage.element.ClickableMessage;
import com.welriria.aiandroid.AIMessage.element.Message2;
import com.welriria.aiandroid.AIMessage.helper.RecognizeResultParser;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.adapter.chat.CellHolder;
import com.welriria.aiandroid.adapter.chat.ChatItemView;
import com.welriria.aiandroid.view.RoundImageView;

public class AskExpertMessageView implements ChatItemView {

    private AskExpertHolder holder;
    private View.OnClickListener clickListener;
    private ClickableMessage message;
    /**
     * Static, so all instances share one view type; each setViewType call overwrites it for every
     * other instance.
     */
    private static int viewType;

    public AskExpertMessageView() {
    }

    public AskExpertMessageView(View.OnClickListener listener, Message2 message) {
        this.clickListener = listener;
        // The cast has no check: a Message2 that is not a ClickableMessage throws
        // ClassCastException here.
        this.message = (ClickableMessage) message;
    }


    @Override
    public View createView(Context context) {
        // A new holder is made on each call, and getHolder returns only the latest one, ignoring
        // its rootView argument.
        this.holder = new AskExpertHolder();
        View rootView = View.inflate(context, R.layout.item_ask_expert, null);
        holder.titleView = rootView.findViewById(R.id.title);
        holder.cancelView = rootView.findViewById(R.id.tv_cancel);
        holder.confirmView = rootView.findViewById(R.id.tv_confirm);
        holder.iconView = rootView.findViewById(R.id.riv_icon);
        return rootView;
    }

    @Override
    public void bindView(CellHolder cell) {
        // Cells with any other holder class are left untouched.
        if (RecognizeResultParser.isExactClass(cell, AskExpertHolder.class)) {
            final AskExpertHolder holder = (AskExpertHolder) cell;
            holder.titleView.setText(message.getText());
            holder.cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts on the first tap only: once visible is true, later taps on either
                    // button do nothing. The listener receives the tapped view so it can tell the
                    // two buttons apart.
                    if (!message.isVisible()) {
                        message.setVisible(true);
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                    }
                }
            });
            holder.confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!message.isVisible()) {
                        message.setVisible(true);
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                    }
                }
            });

            // When the message is enabled, the two buttons swap their labels, but each keeps
            // the same click handling.
            if (message.isEnabled()) {
                holder.cancelView.setText("是");
                holder.confirmView.setText("否");
            } else {
                holder.cancelView.setText("否");
                holder.confirmView.setText("是");
            }
        }
    }

    @Override
    public CellHolder getHolder(View rootView) {
        return this.holder;
    }

    class AskExpertHolder implements CellHolder {
        TextView titleView;
        TextView cancelView;
        TextView confirmView;
        RoundImageView iconView;
    }

    @Override
    public void setViewType(int type) {

        viewType = type;
    }

    @Override
    public int getViewType() {
        return viewType;
    }
}

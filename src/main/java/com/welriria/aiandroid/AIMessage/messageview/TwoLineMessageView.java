/*
 * Shows a message's title and subtitle as two stacked lines, with the title larger and darker.
 * createView builds the views and stores them in a holder that getHolder returns, so createView
 * must come first. bindView copies the title and subtitle into whichever matching holder it is
 * given.
 */
package com.welriria.aiandroid.AIMessage.messageview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welriria.aiandroid.AIMessage.element.TitledMessage;
import com.welriria.aiandroid.AIMessage.helper.RecognizeResultParser;
import com.welriria.aiandroid.adapter.chat.CellHolder;
import com.welriria.aiandroid.adapter.chat.ChatItemView;
import com.welriria.aiandroid.view.DensityUtils;

public class TwoLineMessageView implements ChatItemView {

    private TwoLineHolder holder;
    private TitledMessage message;
    /**
     * Static, so all instances share the last type set.
     */
    private static int viewType;


    public TwoLineMessageView() {

    }

    public TwoLineMessageView(TitledMessage msg) {
        this.message = msg;
    }


    @Override
    public View createView(Context context) {
        LinearLayout sub = new LinearLayout(context);
        sub.setOrientation(LinearLayout.VERTICAL);
        holder = new TwoLineHolder();

        holder.titleView = new TextView(context);
        // Sizes are in sp: 16 for the title and 13 for the subtitle.
        holder.titleView.setTextSize(16);
        holder.titleView.setTextColor(Color.DKGRAY);

        holder.subtitleView = new TextView(context);
        holder.subtitleView.setTextSize(13);
        holder.subtitleView.setTextColor(Color.GRAY);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each line has its own params with a 20 dp left indent, which DensityUtils converts to
        // pixels.
        params.leftMargin = DensityUtils.dp2px(20);
        sub.addView(holder.titleView, params);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.leftMargin = DensityUtils.dp2px(20);
        sub.addView(holder.subtitleView, params2);
        return sub;
    }

    @Override
    public void bindView(CellHolder cell) {
        // Holders of any other class are skipped without notice.
        if (RecognizeResultParser.isExactClass(cell, TwoLineHolder.class)) {
            TwoLineHolder holder = (TwoLineHolder) cell;
            // The texts come from the message given to the constructor.
            holder.titleView.setText(message.getTitle());
            holder.subtitleView.setText(message.getSubtitle());
        }
    }

    @Override
    public CellHolder getHolder(View rootView) {
        // Returns the holder from the latest createView; rootView is not consulted.
        return this.holder;
    }

    @Override
    public void setViewType(int type) {

        viewType = type;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    class TwoLineHolder implements CellHolder {
        TextView titleView;
        TextView subtitleView;
    }
}

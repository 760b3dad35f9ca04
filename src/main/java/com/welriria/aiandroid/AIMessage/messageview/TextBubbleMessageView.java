/*
 * Builds a single text bubble inside a full-width RelativeLayout and binds a message's text plus
 * tap and long-press handlers to it. createView creates the holder that getHolder later returns,
 * so each instance must run them in that order. bindView reads the message given to the
 * constructor. A tap either launches a view intent or hands off once to the hosting context.
 */
package com.welriria.aiandroid.AIMessage.messageview;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.RequiresPermission;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welriria.aiandroid.AIMessage.element.UrlMessage;
import com.welriria.aiandroid.AIMessage.helper.CopyDialog;
import com.welriria.aiandroid.AIMessage.helper.RecognizeResultParser;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.adapter.chat.CellHolder;
import com.welriria.aiandroid.adapter.chat.ChatItemView;
import com.welriria.aiandroid.view.DensityUtils;

/**
 * Chat cell for a text bubble. Tapping opens the message URL or, failing that, the
 * title. Long press offers to copy the text.
 */
public class TextBubbleMessageView implements ChatItemView {

    private static final String SEARCH_URL_PREFIX = "http://www.baidu.com/s?wd=";

    private TextBubbleHolder holder;
    private UrlMessage message;
    private final static String TEXT_COLOR = "#333333";
    /**
     * Static: every instance reports the view type last set on any of them.
     */
    private static int viewType;

    public TextBubbleMessageView() {
    }

    public TextBubbleMessageView(final UrlMessage aMessage) {
        this.message = aMessage;
    }

    @Override
    public View createView(Context context) {
        holder = new TextBubbleHolder();
        RelativeLayout sub = new RelativeLayout(context);
        // AbsListView.LayoutParams is the params type a list-based adapter view expects on its
        // item roots.
        sub.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView view = new TextView(context);
        this.holder.textView = view;
        // setTextSize without a unit is in sp, whereas setPadding below is in raw pixels, unlike
        // the dp margins.
        view.setTextSize(18);
        view.setPadding(5, 20, 5, 20);
        view.setTextColor(Color.parseColor(TEXT_COLOR));
        view.setBackgroundResource(R.drawable.qipao_bai);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dp2px(10);
        params.rightMargin = DensityUtils.dp2px(40);
        params.topMargin = DensityUtils.dp2px(10);
        params.bottomMargin = DensityUtils.dp2px(10);
        sub.addView(view, params);
        return sub;
    }

    @Override
    public void bindView(final CellHolder cell) {
        if (RecognizeResultParser.isExactClass(cell, TextBubbleHolder.class)) {
            final TextBubbleHolder holder = (TextBubbleHolder) cell;
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked in order: a non-empty URL, then a non-empty title,
                    // then the details text. Only the first match acts.
                    if ((message.getUrl() != null)&& (!message.getUrl().equals(""))) {
                        openUrl(message.getUrl(), v.getContext());
                    } else if ((message.getTitle() != null)&& (!message.getTitle().equals(""))) {
                        openUrl(message.getTitle(), v.getContext());
                    }else if(message.getText()!=null&& message.getText().contains("点击查看详情")&&message.visible){
                        ((SearchMessageView.SearchClickListener) v.getContext()).onClick2(v);
                        message.visible = false;
                    }
                }
            });
            holder.textView.setText(message.getText());
            holder.textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Copies the displayed text with surrounding whitespace trimmed; returning
                    // true consumes the long press so the click handler does not also run.
                    CopyDialog.show(v.getContext(), holder.textView.getText().toString().trim());
                    return true;
                }
            });
        }
    }



    @Override
    public CellHolder getHolder(View rootView){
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

    @RequiresPermission(Manifest.permission.INTERNET)
    private void openUrl(final String url, Context context) {
        // Anything without "http" in it is ignored, so a title such as "weather" passed from the
        // tap handler opens nothing, while an https address passes because it contains "http".
        if (url.contains("http")) {
            Uri uri = Uri.parse(url);
            Intent ii = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(ii);
        }
    }

    /**
     * Holds only the bubble TextView created in createView.
     */
    class TextBubbleHolder implements CellHolder {
        TextView textView;

    }

}

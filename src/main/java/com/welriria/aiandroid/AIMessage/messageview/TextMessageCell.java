/*
 * Shows a plain text message as a right-aligned speech bubble, built in code as white text on a
 * bubble drawable inside a RelativeLayout. createView builds the views and caches the TextView in
 * a holder that getHolder returns, so createView must come before getHolder. bindView sets the
 * message text and adds long-press copying.
 */
package com.welriria.aiandroid.AIMessage.messageview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welriria.aiandroid.AIMessage.element.SingleTextMessage;
import com.welriria.aiandroid.AIMessage.helper.CopyDialog;
import com.welriria.aiandroid.AIMessage.helper.RecognizeResultParser;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.adapter.chat.CellHolder;
import com.welriria.aiandroid.adapter.chat.ChatItemView;
import com.welriria.aiandroid.view.DensityUtils;

public class TextMessageCell implements ChatItemView {
    private SingleTextMessage messageSource;
    private static final String TEXT_COLOR_GRAY = "#7d8695";
    private static final String TEXT_COLOR_WHITE = "#ffffff";

    /**
     * Static, so every TextMessageCell shares one view type.
     */
    private static int viewType;
    private TextViewHolder holder ;
    public TextMessageCell() {
    }

    public TextMessageCell(SingleTextMessage messageSource) {
        this.messageSource = messageSource;
    }

    @Override
     public View createView(Context context) {

        holder = new TextViewHolder();
        //RelativeLayout容器
        RelativeLayout layout = new RelativeLayout(context);
        //文字内容
        TextView textView = new TextView(context);
        holder.textView = textView;
        // The unit is sp, the default for setTextSize(float). The padding on the next line is in
        // raw pixels, not dp.
        textView.setTextSize(18);
        textView.setPadding(5,20,5,20);
        textView.setTextColor(Color.parseColor(TEXT_COLOR_WHITE));
        textView.setBackgroundResource(R.drawable.qipao_shen);
        textView.setGravity(RelativeLayout.CENTER_VERTICAL);
        //布局参数  聊天显示消息右对齐
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT  ,ViewGroup.LayoutParams.WRAP_CONTENT);
        // ALIGN_PARENT_RIGHT pins the bubble to the right edge. With WRAP_CONTENT width, short
        // text stays narrow and long text grows leftwards until it reaches the left margin.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // The 40 dp left padding here plus the 40 dp left margin below keep the bubble at least 80
        // dp from the left edge; on the right the gap is 10 dp.
        layout.setPadding(DensityUtils.dp2px(40),DensityUtils.dp2px(20),DensityUtils.dp2px(10),DensityUtils.dp2px(20));
        params.leftMargin = DensityUtils.dp2px(40);
       layout.addView(textView, params);
        return layout;
    }

    @Override
    public void bindView(CellHolder holder) {

        if (RecognizeResultParser.isExactClass(holder, TextViewHolder.class)) {
            final TextViewHolder textCellHolder = (TextViewHolder) holder;
            // messageSource must be non-null; the no-argument constructor leaves it null.
            textCellHolder.textView.setText(messageSource.getText());

            //长按复制文字
            textCellHolder.textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Copies the trimmed text and returns true so the long press is consumed.
                    CopyDialog.show(v.getContext(), textCellHolder.textView.getText().toString().trim());
                    return true;
                }
            });
        }

    }

    @Override
    public CellHolder getHolder(View v) {

        return holder;
    }

    @Override
    public void setViewType(int type) {
        this.viewType = type;
    }

    @Override
    public int getViewType() {
        return viewType;
    }



    class TextViewHolder implements CellHolder {
        TextView textView;
    }
}

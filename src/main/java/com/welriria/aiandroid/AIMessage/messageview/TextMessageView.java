/*
 * Shows a SingleTextMessage as a bubble inside an AIMessageRoot laid out on the right, and stamps
 * that root with the message time. createView builds the root and the text view and keeps both the
 * root and the holder on this instance. bindView fills the text, then finds the root that actually
 * contains that text before setting the time. getHolder returns the stored holder whatever view is
 * passed, and the view type is static, shared by every instance.
 */
package com.welriria.aiandroid.AIMessage.messageview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welriria.aiandroid.AIMessage.element.SingleTextMessage;
import com.welriria.aiandroid.AIMessage.helper.RecognizeResultParser;
import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.adapter.chat.CellHolder;
import com.welriria.aiandroid.adapter.chat.ChatItemView;
import com.welriria.aiandroid.view.DensityUtils;

public class TextMessageView implements ChatItemView {
    TextViewHolder holder;
    /**
     * Cached from createView, and replaced in bindView whenever it is not the bound view's own
     * root.
     */
    private AIMessageRoot root;
    private SingleTextMessage model;
    private static int viewType;

    public TextMessageView() {
    }

    public TextMessageView(SingleTextMessage model) {
        this.model = model;
    }


    @Override
    public View createView(Context context) {
        root = new AIMessageRoot(context);
        root.layoutRight();

        TextViewHolder holder = new TextViewHolder();
        holder.text = new TextView(context);
        holder.text.setGravity(Gravity.CENTER_VERTICAL);
        holder.text.setTextColor(Color.BLACK);

        // Full bubble width with the height wrapping the text; 10dp side margins and no vertical
        // margin.
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.setMargins(DensityUtils.dp2px(10), DensityUtils.dp2px(0), DensityUtils.dp2px(10), DensityUtils.dp2px(0));
        root.addBubbleContent(holder.text, textLayoutParams);
        this.holder = holder;
        return root;
    }

    @Override
    public void bindView(CellHolder cellHolder) {
        if (RecognizeResultParser.isExactClass(cellHolder, TextViewHolder.class)) {
            final TextViewHolder holder = (TextViewHolder) cellHolder;
            holder.text.setText(model.getText());
            //设置时间
            if (root != null && root == holder.text.getParent().getParent().getParent()) {
                // The cached root is used only when it is the bound text view's own ancestor.
                root.setTime(model.getTime());
            } else {
                // Relies on the text view sitting exactly three levels below the AIMessageRoot.
                // This path is used when the view was created by another instance, or the cached
                // root is not this view's.
                root = (AIMessageRoot) holder.text.getParent().getParent().getParent();
                root.setTime(model.getTime());
            }
            // Logs which root received the time.
            MainApplication.log("setViewHolder" + root);
        }
    }

    @Override
    public CellHolder getHolder(View view) {
        return holder;
    }

    @Override
    public void setViewType(int vt) {
        // Static field, so the value is shared across all instances.
        viewType = vt;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    class TextViewHolder implements CellHolder {
        TextView text;
    }
}

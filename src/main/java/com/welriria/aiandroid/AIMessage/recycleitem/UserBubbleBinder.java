/*
 * Shows the user's own text, a PlainTextItem, as a bubble at the right end of the row, bound
 * through MultiType's ItemViewBinder. The row is built in code with no layout resource. The holder
 * creates the bubble once, and bind only swaps its text.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.view.DensityUtils;

import me.drakeet.multitype.ItemViewBinder;

public class UserBubbleBinder extends ItemViewBinder<PlainTextItem, UserBubbleBinder.UserBubbleHolder> {

    @Override
    protected void onBindViewHolder(@NonNull UserBubbleHolder holder, @NonNull PlainTextItem item) {
        bind(holder, item);
    }

    @Override
    @NonNull
    protected UserBubbleHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected UserBubbleHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final ViewGroup root = new RelativeLayout(parent.getContext());
        return new UserBubbleHolder(root);
    }

    protected void bind(@NonNull UserBubbleHolder holder, @NonNull PlainTextItem item) {
        holder.bind(item);
    }

    static class UserBubbleHolder extends RecyclerView.ViewHolder {

        TextView bubble;

        /**
         * The row has 40 dp left, 10 dp right and 20 dp top and bottom padding, and the bubble
         * adds its own 40 dp left margin. The bubble can therefore span at most the row width
         * minus 90 dp; in a 360 dp row that is 270 dp.
         */
        UserBubbleHolder(View root) {
            super(root);
            Context context=root.getContext();
            RelativeLayout parent=(RelativeLayout)root;
            bubble = new TextView(context);
            bubble.setTextSize(18);           //文本大小
            // setPadding takes pixels, not dp, unlike the row padding converted with DensityUtils.
            bubble.setPadding(5,20,5,20);     //文字的内边距
            bubble.setTextColor(Color.parseColor("#333333"));  //文字颜色
            bubble.setBackgroundResource(R.drawable.qipao_shen);
            bubble.setGravity(RelativeLayout.CENTER_VERTICAL);

            RelativeLayout.LayoutParams bubbleParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Right alignment plus vertical centering keep the bubble at the right end of the row,
            // whatever its width.
            bubbleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bubbleParams.addRule(RelativeLayout.CENTER_VERTICAL);

            parent.setPadding(DensityUtils.dp2px(40),DensityUtils.dp2px(20),DensityUtils.dp2px(10),DensityUtils.dp2px(20));
            bubbleParams.leftMargin=DensityUtils.dp2px(40); //左外边距
            parent.addView(bubble,bubbleParams);

        }

        public void bind(PlainTextItem item) {
            bubble.setText(item.text);
        }
    }

}

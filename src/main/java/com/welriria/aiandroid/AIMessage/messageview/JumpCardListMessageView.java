/*
 * Shows a message's list of jump cards as tappable rows inside one framed panel, and forwards each
 * tap with the row's position to the listener the message carries. createView builds an outer
 * LinearLayout with a single vertical child, and getHolder wraps that child, so the two must keep
 * that shape. bindView rebuilds the rows inside the child each time it runs.
 */
package com.welriria.aiandroid.AIMessage.messageview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welriria.aiandroid.AIMessage.element.JumpCardMessage;
import com.welriria.aiandroid.AIMessage.helper.RecognizeResultParser;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.adapter.chat.CellHolder;
import com.welriria.aiandroid.adapter.chat.ChatItemView;
import com.welriria.aiandroid.model.JumpCard;
import com.welriria.aiandroid.view.DensityUtils;
import com.welriria.aiandroid.view.JumpCardItem;

public class JumpCardListMessageView implements ChatItemView {

    private JumpCardListHolder holder;
    private JumpCardMessage message;

    public JumpCardListMessageView() {
    }

    public JumpCardListMessageView(JumpCardMessage message) {
        this.message = message;
    }


    @Override
    public View createView(Context context) {
        LinearLayout rootView = new LinearLayout(context);
        LinearLayout sub =  new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dp2px(10);
        params.rightMargin = DensityUtils.dp2px(40);
        // The same params object serves both setLayoutParams and addView below; it gives the
        // full-width panel a 10 dp left, 40 dp right and 5 dp bottom margin.
        params.bottomMargin = DensityUtils.dp2px(5);
        sub.setLayoutParams(params);
        sub.setOrientation(LinearLayout.VERTICAL);
        sub.setBackground(loadDrawable(context, R.drawable.icon_tanchukuang));
        rootView.addView(sub, params);
        return rootView;
    }

    private Drawable loadDrawable(Context context, int resId) {
        // Context.getDrawable exists from API 21; older releases fall back to the Resources
        // method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getDrawable(resId);
        } else
            return context.getResources().getDrawable(resId);

    }

    @Override
    public void bindView(CellHolder cell) {
        if (RecognizeResultParser.isExactClass(cell, JumpCardListHolder.class)) {
            JumpCardListHolder holder = (JumpCardListHolder) cell;
            // Clearing first lets a recycled container be rebound without duplicating rows.
            holder.container.removeAllViews();
            for (int i = 0; i < message.jumpCards.size(); i++) {
                JumpCard card = message.jumpCards.get(i);
                JumpCardItem view = new JumpCardItem(holder.container.getContext());
                view.setData(card);
                // The tag stores the row index so the shared click logic can report it; for
                // example, the third card reports 2.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != message.listener) {
                            message.listener.onItemClick(v, (Integer) v.getTag());
                        }
                    }
                });
                holder.container.addView(view);
                // A 1-pixel translucent black divider goes between rows but not after the last, so
                // three cards yield five children: card, divider, card, divider, card.
                if (i != message.jumpCards.size() - 1) {
                    View dividerView = new View(holder.container.getContext());
                    dividerView.setBackgroundColor(Color.parseColor("#19000000"));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    holder.container.addView(dividerView, params);
                }
            }

        }
    }


    @Override
    public CellHolder getHolder(View rootView) {
        JumpCardListHolder holder = new JumpCardListHolder();
        // Unlike the other cells, this builds a fresh holder on each call from the root view's
        // first child.
        holder.container = (LinearLayout) ((ViewGroup) rootView).getChildAt(0);
        return holder;
    }

    @Override
    public void setViewType(int type) {

        viewType = type;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    class JumpCardListHolder implements CellHolder {
        LinearLayout container;
    }

    public interface OnJumpCardClickListener {
        void onItemClick(View view, int pos);
    }

    private static int viewType;
}

/*
 * Builds in code, without XML, a chat row that holds only the robot's round avatar at the left
 * edge. createView constructs the layout and saves the avatar view in a holder. getHolder returns
 * that same holder, and bindView sets the fixed robot avatar image on it.
 */
package com.welriria.aiandroid.AIMessage.messageview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.welriria.aiandroid.AIMessage.element.SimpleMessage;
import com.welriria.aiandroid.AIMessage.helper.RecognizeResultParser;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.adapter.chat.CellHolder;
import com.welriria.aiandroid.adapter.chat.ChatItemView;
import com.welriria.aiandroid.view.DensityUtils;
import com.welriria.aiandroid.view.RoundImageView;

public class RobotAvatarCell implements ChatItemView {

    private SimpleMessage avatarSource;

    private AvatarViewHolder holder ;
    private static int viewType;

    public RobotAvatarCell() {
    }

    public RobotAvatarCell(SimpleMessage avatarSource) {
        this.avatarSource = avatarSource;
    }

    @Override
    public View createView(Context context) {
        // The holder is created here, so getHolder returns null until createView has run.
        holder = new AvatarViewHolder();
        //根布局
        RelativeLayout layout = new RelativeLayout(context);
        //容器布局参数
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);

        RoundImageView avatarView = new RoundImageView(context);
        // A 30 by 30 dp avatar placed 10 dp from the left edge; dp2px converts to pixels for the
        // current screen density.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(30),
                DensityUtils.dp2px(30));
                params.leftMargin = DensityUtils.dp2px(10);
        avatarView.setLayoutParams(params);
        layout.addView(avatarView);
        holder.avatarView = avatarView;
        return layout;
    }

    @Override
    public void bindView(CellHolder holder) {
        // Only a holder accepted by isExactClass as an AvatarViewHolder is cast and bound.
        if (RecognizeResultParser.isExactClass(holder, AvatarViewHolder.class)) {
           AvatarViewHolder avatarHolder = (AvatarViewHolder) holder;

           // Every row gets the same fixed drawable.
           avatarHolder.avatarView.setImageResource(R.drawable.jiqirentouxiang);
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

    class AvatarViewHolder implements CellHolder {
        RoundImageView avatarView;
    }
}

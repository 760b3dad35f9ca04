/*
 * Builds one chat row entirely in code: a vertical layout holding a horizontal row above a time
 * label that carries a clock icon. init creates every child but attaches only the row and the time
 * label. The avatar and the message bubble join the row only through layoutLeft or layoutRight,
 * which also set their order, margins and the bubble background. Callers then fill the bubble with
 * addBubbleContent and set the label with setTime.
 */
package com.welriria.aiandroid.AIMessage.messageview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.util.PreferencesUtils;
import com.welriria.aiandroid.view.DensityUtils;
import com.welriria.aiandroid.view.RoundImageView;
import com.squareup.picasso.Picasso;

public class AIMessageRoot extends LinearLayout {
    /**
     * Horizontal row that receives the avatar and bubble once a side is chosen.
     */
    private LinearLayout rowLayout;
    private RoundImageView avatarView;
    private LinearLayout bubbleLayout;
    private TextView timeView;
    public AIMessageRoot(Context context) {
        super(context);
        init(context);
    }

    public AIMessageRoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AIMessageRoot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Sizes go through dpToPx or DensityUtils so they scale with screen density; the avatar is
     * 50dp square with 5dp margins on each side.
     */
    private void init(Context ctx){
        setOrientation(VERTICAL);
        rowLayout = new LinearLayout(ctx);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        rowLayout.setOrientation(HORIZONTAL);
        addView(rowLayout,lp);
        timeView = new TextView(ctx);
        timeView.setGravity(Gravity.CENTER_VERTICAL);
        // Placeholder text until setTime replaces it.
        timeView.setText("hello");
        timeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_clock,0,0,0);
        timeView.setCompoundDrawablePadding(DensityUtils.dp2px(2));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        timeView.setTextSize(DensityUtils.sp2px(3));
        lp.gravity = Gravity.LEFT;
        addView(timeView,lp);
        // Avatar and bubble get layout params here but stay detached until a side is chosen, so
        // exactly one of layoutLeft or layoutRight must be called, and only once, because a view
        // that already has a parent cannot be added again.
        avatarView = new RoundImageView(ctx);
        lp = new LayoutParams(DensityUtils.dp2px(50),DensityUtils.dp2px(50));
        lp.setMargins(dpToPx(ctx,5), dpToPx(ctx,5),dpToPx(ctx,5),dpToPx(ctx,5));
        avatarView.setLayoutParams(lp);
        bubbleLayout = new LinearLayout(ctx);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        lp.setMargins(dpToPx(ctx,5), dpToPx(ctx,5),dpToPx(ctx,5),dpToPx(ctx,5));
        bubbleLayout.setBackgroundResource(R.drawable.bubble_left);
        bubbleLayout.setGravity(Gravity.CENTER_VERTICAL);
        bubbleLayout.setLayoutParams(lp);


    }

    /**
     * Left side: the avatar comes first, then a bubble that fills the rest of the row through
     * width 0 and weight 1, leaving a 20dp gap on the right. The time label moves to the right
     * edge with a 20dp right margin.
     */
    public void layoutLeft(){
        avatarView.setBackgroundResource(R.drawable.fabi);
        rowLayout.addView(avatarView);
        rowLayout.addView(bubbleLayout);
        timeView.setPadding(DensityUtils.dp2px(5),DensityUtils.dp2px(0),DensityUtils.dp2px(10),DensityUtils.dp2px(0));
        LayoutParams params = (LayoutParams) timeView.getLayoutParams();
        params.gravity = Gravity.RIGHT;
        params.rightMargin=dpToPx(getContext(),20);


        LayoutParams params2 = (LayoutParams) bubbleLayout.getLayoutParams();
        params2.rightMargin=dpToPx(getContext(),20);
        params2.leftMargin=0;
        params2.weight=1;
        params2.width=0;
        bubbleLayout.setLayoutParams(params2);
    }
    /**
     * Mirrors layoutLeft: the column is right-aligned and the bubble uses the right-pointing
     * background. The bubble is added before the avatar so the avatar sits at the right end, and
     * the time label moves left with a 20dp left margin.
     */
    public void layoutRight(){
        setGravity(Gravity.RIGHT);
        bubbleLayout.setBackgroundResource(R.drawable.bubble_right);
        LayoutParams params2 = (LayoutParams) bubbleLayout.getLayoutParams();
        LayoutParams params = (LayoutParams) timeView.getLayoutParams();
        params.gravity = Gravity.LEFT;
        timeView.setPadding(DensityUtils.dp2px(10),DensityUtils.dp2px(0),DensityUtils.dp2px(5),DensityUtils.dp2px(0));
        params.leftMargin=dpToPx(getContext(),20);
        params2.leftMargin=dpToPx(getContext(),20);
        params2.rightMargin=0;
        params2.width=0;
        params2.weight=1;
        // The avatar comes from the stored user: an empty image string shows the default drawable,
        // and anything else is loaded by Picasso in the background.
        User user = PreferencesUtils.getInstance().getUser();
        if ("".equals(user.getUserImage())){
            avatarView.setImageResource(R.drawable.fabi);
        }else {
            Picasso.with(getContext()).load("" + user.getUserImage()).into(avatarView);
        }
        rowLayout.addView(bubbleLayout);
        rowLayout.addView(avatarView);
    }
    public void resetAvatar(){
        avatarView.setImageResource(R.drawable.fabi);
    }
    public void setImageWithUrl(String url){
        MainApplication.log("url-==="+ url);
        Picasso.with(getContext()).load(url).placeholder(R.drawable.fabi).into(avatarView);
    }
    /**
     * Only the width changes; the weight of 1 set by layoutLeft or layoutRight stays on the
     * params.
     */
    public void wrapBubbleWidth(){

        bubbleLayout.getLayoutParams().width=LayoutParams.WRAP_CONTENT;
    }
    /**
     * Sets how content added through addBubbleContent is stacked inside the bubble.
     */
    public void setParentsetOrientation(int orientation){
        bubbleLayout.setOrientation(orientation);
    }
    public void addBubbleContent(View v,LayoutParams params){
        bubbleLayout.addView(v,params);
    }
    public void setTime(String time){
        timeView.setText(time);
    }
    /**
     * Converts density-independent pixels to pixels and truncates the result, so 5dp at density
     * 1.5 gives 7.5, returned as 7.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}

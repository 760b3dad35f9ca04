/*
 * Builds a bottom action sheet from an optional gray title and a list of actions, stacked in a
 * vertical LinearLayout with position-dependent backgrounds. The static show methods wrap the
 * OnActionReturn in a Sheet and pass it to CJWindowManager. The view is produced later through
 * getContentViewCallback, which reads the actions and the click listener at that point. Each
 * action row reports its zero-based index to OnSheetItemClick. The returned layout ends with the
 * last action row, and closing goes through dismissSheetPopWindow.
 */
package com.welriria.aiandroid.view.ActionSheet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Sheet extends CJAbstractBottomPushWIndow {

    /**
     * Read in initViewWithActionReturn, not in the constructor.
     */
    private OnActionReturn onActionReturn;
    private String title;
    private static final int distance2 = 20;
    /**
     * Left, top, right and bottom margins shared by all rows. They are computed at class
     * initialization, so CJTools.getTopActivity() must return an activity before the class is
     * first used. The 1 on top is in raw pixels and draws a one-pixel seam between rows.
     */
    private static final int[] margins = {dip2px(5),1,dip2px(5),0};

    public interface OnActionReturn{
        Action[] getAction();
        OnSheetItemClick getSheetItemClick();
    }

    public Sheet(OnActionReturn actions, String title){
        onActionReturn = actions;
        this.title = title;
    }


    /**
     * A null title means no title row is added.
     */
    public static void showSheetWithActionReturn(OnActionReturn actions){
        showSheetWithActionReturn(null,actions);
    }

    public static void showSheetWithActionReturn(String title , final OnActionReturn actions){
        Sheet sheet = new Sheet(actions,title);
        CJWindowManager.showPopWindowWithContentViewCallback(sheet);
    }

    public static void dismissSheetPopWindow(){
        CJWindowManager.dismissPopWindow();
    }

    @Override
    ContentViewCallback getContentViewCallback() {
        return new ContentViewCallback() {
            @Override
            public View initContentViewWithContex(Context context) {
                // The context parameter is unused; the views are created on the top activity.
                return initViewWithActionReturn(title,onActionReturn);
            }
        };
    }



    /**
     * With a non-empty title, every action follows the title row. Without a title, null or empty
     * actions give an empty layout, one action gives a fully rounded button, and two or more give
     * a stack that is rounded at the top and bottom.
     */
    private View initViewWithActionReturn(String title, @NonNull OnActionReturn onActionReturn){
        final Action[] actions = onActionReturn.getAction();
        final OnSheetItemClick sheetItemClick = onActionReturn.getSheetItemClick();
        LinearLayout bg = new LinearLayout(CJTools.getTopActivity());
        bg.setGravity(Gravity.CENTER_HORIZONTAL);
        bg.setOrientation(LinearLayout.VERTICAL);

        //首行按钮的情况
        if (title != null && !"".equals(title)){
            TextView titleview = new TextView(CJTools.getTopActivity());
            titleview.setText(title);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(margins[0],margins[1],margins[2],margins[3]);
            titleview.setPadding(0,dip2px(10),0,dip2px(10));
            titleview.setGravity(Gravity.CENTER);
            titleview.setLayoutParams(layoutParams);
            titleview.setTextColor(Color.GRAY);
            // The up-rounded title forms the top of the block, so the actions below it start
            // square.
            setDrawabel(titleview,new UpRoundRec());
            bg.addView(titleview);
            if (actions != null && actions.length >= 1){
                for (int i = 0; i < actions.length; i++) {
                    Action action = actions[i];
                    Button button = new Button(CJTools.getTopActivity());
                    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    buttonParams.setMargins(margins[0],margins[1],margins[2],margins[3]);
                    button.setLayoutParams(buttonParams);
                    button.setText(action.getTitle());
                    button.setTextColor(Color.BLACK);
                    // The index is kept as a boxed Integer tag and unboxed on click, so the second
                    // row reports 1.
                    button.setTag(i);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sheetItemClick.onItemClick(v, (Integer) v.getTag());
                        }
                    });
                    // With two actions under a title, row 0 gets Rec and row 1 gets
                    // BottomRoundRec.
                    if (i == actions.length - 1){
                        setDrawabel(button,new BottomRoundRec());
                    }else {
                        setDrawabel(button,new Rec());
                    }
                    bg.addView(button);
                }
            }
        }else{
            //首行没有只有没有title
            if (actions != null && actions.length > 1){
                for (int i = 0; i < actions.length; i++) {
                    Action action = actions[i];
                    Button button = new Button(CJTools.getTopActivity());
                    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    buttonParams.setMargins(margins[0],margins[1],margins[2],margins[3]);
                    button.setLayoutParams(buttonParams);
                    button.setText(action.getTitle());
                    button.setTextColor(Color.BLACK);
                    button.setTag(i);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sheetItemClick.onItemClick(v, (Integer) v.getTag());
                        }
                    });
                    // The first row rounds the top and the last rounds the bottom; any row
                    // between, present only with three or more actions, gets AllRoundRec.
                    if (i == 0){
                        setDrawabel(button,new UpRoundRec());
                    }else if(i == actions.length - 1){
                        setDrawabel(button,new BottomRoundRec());
                    }else{
                        setDrawabel(button,new AllRoundRec());
                    }
                    bg.addView(button);
                }
            }else if(actions != null && actions.length == 1){
                final Action action = actions[0];
                Button button = new Button(CJTools.getTopActivity());
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                buttonParams.setMargins(margins[0],margins[1],margins[2],margins[3]);
                button.setLayoutParams(buttonParams);
                button.setText(action.getTitle());
                button.setTextColor(Color.BLACK);
                // The lone action still reports index 0.
                button.setTag(0);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sheetItemClick.onItemClick(v, (Integer) v.getTag());
                    }
                });
                setDrawabel(button,new AllRoundRec());
                bg.addView(button);
            }
        }
        return bg;
    }

    /**
     * setBackground exists from API 16; earlier releases need the older setBackgroundDrawable.
     */
    private static void setDrawabel(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * The dp conversion uses the current top activity as context.
     */
    private static int dip2px(int dpValue) {
        return Utils.dip2px(CJTools.getTopActivity(),dpValue);
    }



}

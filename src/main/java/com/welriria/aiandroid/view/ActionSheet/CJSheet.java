/*
 * Builds an action sheet: an optional gray title row, one button per Action, and a separate cancel
 * button, stacked in a vertical LinearLayout. The static show methods create a CJSheet and pass it
 * to CJWindowManager, which displays it. The view is built later through getContentViewCallback,
 * which reads the actions and the click listener from OnActionReturn at that time. Row backgrounds
 * are chosen by position so the rows together form one rounded block. Clicking an action reports
 * its zero-based index to the OnSheetItemClick, and clicking cancel closes the window.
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

public class CJSheet extends CJAbstractBottomPushWIndow {

    /**
     * Queried in initViewWithActionReturn, not in the constructor, so its getAction and
     * getSheetItemClick results are taken when the view is built.
     */
    private OnActionReturn onActionReturn;
    private String title;
    private static final int distance2 = 20;
    /**
     * Left, top, right and bottom margins for the title and action rows. They are computed once
     * when the class is initialized, so dip2px runs then and needs CJTools.getTopActivity() to
     * return an activity. The top value 1 is in raw pixels, which leaves a one-pixel line between
     * rows.
     */
    private static final int[] margins = {dip2px(5),1,dip2px(5),0};

    public interface OnActionReturn{
        Action[] getAction();
        OnSheetItemClick getSheetItemClick();
    }

    public CJSheet(OnActionReturn actions, String title){
        onActionReturn = actions;
        this.title = title;
    }


    /**
     * Shows the sheet without a title row.
     */
    public static void showSheetWithActionReturn(OnActionReturn actions){
        showSheetWithActionReturn(null,actions);
    }

    public static void showSheetWithActionReturn(String title , final OnActionReturn actions){
        CJSheet sheet = new CJSheet(actions,title);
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
                // Ignores the supplied context; initViewWithActionReturn creates every view on
                // CJTools.getTopActivity().
                return initViewWithActionReturn(title,onActionReturn);
            }
        };
    }



    /**
     * With a non-empty title, the title row is followed by every action. Without a title, two or
     * more actions use the stacked layout, exactly one action gets a fully rounded button, and
     * null or empty actions add no action row. The cancel button is appended in every case, so it
     * is the last child of the layout.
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
            // The title takes the top-rounded background, so the action rows below it are square
            // Rec backgrounds except the last.
            setDrawabel(titleview, new UpRoundRec());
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
                    // The index is stored as a boxed Integer tag and read back in onClick, so a
                    // click on the third row reports 2.
                    button.setTag(i);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sheetItemClick.onItemClick(v, (Integer) v.getTag());
                        }
                    });
                    // The last action closes the block with BottomRoundRec; three actions give a
                    // top-rounded title, Rec for rows 0 and 1, and a bottom-rounded row 2.
                    if (i == actions.length - 1){
                        setDrawabel(button, new BottomRoundRec());
                    }else {
                        setDrawabel(button, new Rec());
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
                    if (i == 0){
                        setDrawabel(button, new UpRoundRec());
                    }else if(i == actions.length - 1){
                        setDrawabel(button, new BottomRoundRec());
                    }else{
                        setDrawabel(button, new RectDrawable() {
                            @Override
                            protected float[] getRadius() {
                                // Eight zero radii, so all four corners stay square.
                                return new float[8];
                            }
                        });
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
                button.setTag(0);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sheetItemClick.onItemClick(v, (Integer) v.getTag());
                    }
                });
                setDrawabel(button, new AllRoundRec());
                bg.addView(button);
            }
        }


        Button cancle = new Button(CJTools.getTopActivity());
        cancle.setTextColor(Color.BLACK);
        cancle.setText("取消");
        LinearLayout.LayoutParams cancleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 5dp on the left, right and bottom, and distance2 (20dp) on top to separate cancel from
        // the action block.
        cancleParams.setMargins(dip2px(5),dip2px(distance2),dip2px(5),dip2px(5));
        cancle.setLayoutParams(cancleParams);
        setDrawabel(cancle, new AllRoundRec());
        bg.addView(cancle);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the inherited dismissPopWindow of this window itself, not the
                // CJWindowManager path that CJSharePopWindow's cancel button uses.
                dismissPopWindow();
            }
        });

        return bg;
    }

    /**
     * Uses setBackground from API 16 on, and the older setBackgroundDrawable before it.
     */
    private static void setDrawabel(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Converts dp through Utils.dip2px with the current top activity as context.
     */
    private static int dip2px(int dpValue) {
        return Utils.dip2px(CJTools.getTopActivity(),dpValue);
    }



}

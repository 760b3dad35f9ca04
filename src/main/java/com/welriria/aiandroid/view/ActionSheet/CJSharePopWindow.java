/*
 * Shows a bottom pop-up whose upper panel holds a view supplied by a caller's callback and whose
 * lower row is a blue cancel button. showCJSharePopWindow stores the callback weakly and hands the
 * window to CJWindowManager. When the content view is built, initContentView asks the callback for
 * its view, lets it attach click handling with the window, and stacks that panel above the cancel
 * button. The cancel button and dismissSheetPopWindow both close the window through
 * CJWindowManager.
 */
package com.welriria.aiandroid.view.ActionSheet;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

public class CJSharePopWindow extends CJAbstractBottomPushWIndow {

    /**
     * getView builds the panel's content for the given parent; setOnCickListener then receives
     * this window and that same view to wire its clicks.
     */
    public interface CJSharePopWindowCallBack {
        View getView(Context context, ViewGroup parent);
        void setOnCickListener(CJAbstractBottomPushWIndow window, View view);
    }

    /**
     * Held weakly, so the caller must keep its own strong reference until the content view has
     * been built, or get() can return null there.
     */
    private WeakReference<CJSharePopWindowCallBack> sharePopWindowCallBack;
    private static final int distance2 = 0;

    public static void showCJSharePopWindow(CJSharePopWindowCallBack callBack) {
        CJSharePopWindow share = new CJSharePopWindow();
        share.sharePopWindowCallBack = new WeakReference<>(callBack);
        CJWindowManager.showPopWindowWithContentViewCallback(share);
    }

    private View initContentView(Context context) {
        LinearLayout rlt = new LinearLayout(context);
        rlt.setGravity(Gravity.CENTER_HORIZONTAL);
        rlt.setOrientation(LinearLayout.VERTICAL);

        LinearLayout shareSheet = new LinearLayout(context);
        shareSheet.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams shareSheetParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        shareSheetParams.leftMargin = dip2px(5);
        shareSheetParams.rightMargin = dip2px(5);
        shareSheetParams.bottomMargin = dip2px(1);
        Utils.setDrawabel(shareSheet, new AllRoundRec2());
        rlt.addView(shareSheet, shareSheetParams);

        View sheetView = sharePopWindowCallBack.get().getView(context, shareSheet);
        // The view is attached only when it has no parent, because addView on a view that already
        // has a parent throws.
        if (sheetView.getParent() == null) {
            shareSheet.addView(sheetView);
        }
        sharePopWindowCallBack.get().setOnCickListener(CJSharePopWindow.this, sheetView);

        Button cancle = new Button(context);
        cancle.setTextColor(Color.parseColor("#1088f5"));
        cancle.setText("取消");
        LinearLayout.LayoutParams cancleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cancleParams.leftMargin = dip2px(5);
        cancleParams.rightMargin = dip2px(5);
        // This 1dp top margin plus the panel's 1dp bottom margin leaves a 2dp gap between the two
        // rows.
        cancleParams.topMargin = dip2px(1);
        Utils.setDrawabel(cancle, new AllRoundRec2());
        rlt.addView(cancle, cancleParams);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CJWindowManager.dismissPopWindow();
            }
        });

        return rlt;
    }

    @Override
    ContentViewCallback getContentViewCallback() {
        return new ContentViewCallback() {
            @Override
            public View initContentViewWithContex(Context context) {
                // The passed context is ignored; the views are built on the activity returned by
                // CJTools.getTopActivity().
                return initContentView(CJTools.getTopActivity());
            }
        };
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public static void dismissSheetPopWindow(){
        CJWindowManager.dismissPopWindow();
    }

    private static int dip2px(int dpValue) {
        return Utils.dip2px(CJTools.getTopActivity(),dpValue);
    }

}

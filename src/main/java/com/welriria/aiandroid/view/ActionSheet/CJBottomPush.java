/*
 * Wraps one CJBasePopupWindow, created for CJTools.getTopActivity(), as a focusable bottom sheet
 * whose content is supplied on each show, either as a callback or as a ready-made view. Every show
 * goes through the masked path at Gravity.BOTTOM with no offset. Its dismiss listener replaces the
 * one CJBasePopupWindow installed. On dismiss it therefore calls CJWindowManager.dismissPopWindow,
 * and the mask is removed only by dissmissWindow.
 */
package com.welriria.aiandroid.view.ActionSheet;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.welriria.aiandroid.R;

public class CJBottomPush {
    private CJBasePopupWindow basePopupWindow;


    public CJBottomPush() {
        basePopupWindow = new CJBasePopupWindow(CJTools.getTopActivity());
        // Focusable lets the popup receive key events and soft input. SOFT_INPUT_ADJUST_RESIZE
        // resizes it when the keyboard opens.
        basePopupWindow.setFocusable(true);
        basePopupWindow
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        basePopupWindow.setAnimationStyle(R.style.Animations_BottomPush);
        basePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                CJWindowManager.dismissPopWindow();
            }
        });

    }


    /**
     * update() applies the new background to a popup that may already be showing. Outside touches
     * stay off.
     */
    public void setBackgroundDrawable(Drawable drawable) {
        basePopupWindow.setBackgroundDrawable(drawable);
        basePopupWindow.setOutsideTouchable(false);
        basePopupWindow.update();

    }

    public void setBackgroundColor(int color) {
        setBackgroundDrawable(new ColorDrawable(color));
    }

    /**
     * 显示自定义view
     *
     * @param contentViewCallback
     *            自定义view
     *
     */
    public void showPopWindowWithMask(ContentViewCallback contentViewCallback) {
        basePopupWindow.setCallback(contentViewCallback);
        bottomPush();
    }

    /**
     * Wraps an existing view in a callback that returns it whatever context is passed, so the view
     * keeps whatever context the caller built it with.
     */
    public void showPopWindowWithMask(final View view) {

        basePopupWindow.setCallback(new ContentViewCallback() {
            @Override
            public View initContentViewWithContex(Context context) {
                return view;
            }
        });
        bottomPush();
    }


    private void bottomPush() {
        basePopupWindow.showPopWindowWithMaster(Gravity.BOTTOM, 0, 0);

    }

    public void dismissPopwindow() {
        basePopupWindow.dissmissWindow();

    }
}

/*
 * PopupWindow that can show a dimming mask behind itself. The mask is a lazily built view with a
 * translucent black fill that consumes all touches. It is added over the activity's content, and
 * the popup is shown anchored on it. The context is held weakly and cast to Activity when showing,
 * so it must be a live Activity. The constructor's dismiss listener removes the mask, and a caller
 * that sets its own listener replaces it.
 */
package com.welriria.aiandroid.view.ActionSheet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

public class CJBasePopupWindow extends PopupWindow{

    private ContentViewCallback callback;
    private View backView;
    /**
     * Builds the content view right away from the callback and sizes the popup to
     * Utils.getScreenWidth minus Utils.dip2px(10), with wrap-content height. Call this before
     * either show method.
     */
    public void setCallback(ContentViewCallback callback) {
        this.callback = callback;
        setContentView(callback.initContentViewWithContex(contextWeakReference.get()));
        setWidth(Utils.getScreenWidth(contextWeakReference.get()) - Utils.dip2px(contextWeakReference.get(), 10));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private WeakReference<Context> contextWeakReference;

    public CJBasePopupWindow(Context context){
        super(context);
        contextWeakReference = new WeakReference<>(context);
        setBackgroundDrawable(new ColorDrawable(0));
        
        setOutsideTouchable(false);
        update();
        setTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                removeBackView();
            }
        });
    }

    /**
     * Creates the mask once and reuses it afterwards. Alpha 55 of 255 gives a light dim.
     */
    private View getBackView() {
        if (backView == null) {
            backView = new View(contextWeakReference.get());
            backView.setBackgroundColor(Color.argb(55, 0, 0, 0));
            backView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    /**
                     * 吸收周围触摸事件
                     */
                    return true;
                }
            });
        }
        return backView;
    }

    /**
     * removeBackView runs first for two reasons: it creates the mask if needed, so backView is
     * non-null below, and it detaches any earlier parent, because addContentView throws on a view
     * that already has one.
     */
    public void showPopWindowWithMaster(int gravity,int x,int y) {
        removeBackView();
        ((Activity) contextWeakReference.get()).getWindow().addContentView(backView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The mask also serves as the anchor: showAtLocation takes its window token, so the mask
        // must be attached before this call.
        showAtLocation(backView, gravity, x, y);
    }

    /**
     * Shows without a mask, anchored to the activity's decor view.
     */
    public void showPopWindow(int gravity,int x,int y){
        this.showAtLocation(((Activity) contextWeakReference.get()).getWindow()
                .getDecorView(),gravity,x,y);
    }

    /**
     * Removes the mask directly rather than leaving it to the dismiss listener, so it still goes
     * when that listener has been replaced.
     */
    public void dissmissWindow() {
        removeBackView();
        super.dismiss();

    }

    /**
     * Going through getBackView means this works before the first show: it creates the mask if
     * needed, and a mask with no parent is left alone.
     */
    private void removeBackView() {
        backView = getBackView();
        if (backView.getParent() != null) {
            ((ViewGroup) backView.getParent()).removeView(backView);
        }
    }
}

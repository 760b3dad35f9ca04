/*
 * Base for bottom-sheet windows. Each instance creates its own CJBottomPush during field
 * initialization and tints it with getColor(). showPopWindowWithMask has the subclass's callback
 * build a view for CJTools.getTopActivity() and hands that view to the push window;
 * dismissPopWindow closes it again.
 */
package com.welriria.aiandroid.view.ActionSheet;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public abstract class CJAbstractBottomPushWIndow {

    private CJBottomPush cjBottomPush = new CJBottomPush();

    public CJAbstractBottomPushWIndow(){
        // getColor is overridable, so a subclass's version runs here before that subclass's own
        // fields are initialized; an override must not read them.
        cjBottomPush.setBackgroundColor(getColor());
    }

    public void showPopWindowWithMask(){
        cjBottomPush.showPopWindowWithMask(getContentViewCallback().initContentViewWithContex(CJTools.getTopActivity()));
    }

    abstract ContentViewCallback getContentViewCallback();

    protected int getColor(){
        return Color.argb(0,0,0,0);
    }

    public void setBackgroundDrawable(Drawable drawable){
        cjBottomPush.setBackgroundDrawable(drawable);
    }

    public void setBackgroundColor(int backgroundColor){
        setBackgroundDrawable(new ColorDrawable(backgroundColor));
    }

    public void dismissPopWindow(){
        cjBottomPush.dismissPopwindow();
    }

    public void destroy(){
    }

}

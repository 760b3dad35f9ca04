/*
 * Wraps TabLayout so that, until changeToSelectedable is called, it intercepts every touch and its
 * tab children never receive taps.
 */
package com.welriria.aiandroid.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CJTabLayout extends TabLayout {
    /**
     * Starts false and is only ever set to true; no method turns it back off.
     */
    private boolean selectedable = false;

    public CJTabLayout(Context context) {
        super(context);
    }

    public CJTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CJTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void changeToSelectedable() {
        this.selectedable = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (selectedable) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return true;
        }
    }

}

/*
 * A ViewPager whose touch swiping is turned off. It intercepts a touch only on the first check
 * after setCurrentItem, so pages change through code while child views keep their touches.
 */
package com.welriria.aiandroid.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CJViewPager extends ViewPager {
    private boolean scrollable = false;

    public CJViewPager(Context context) {
        super(context);
    }

    public CJViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Arms one pass of ViewPager's own intercept logic; the next intercept check clears the
        // flag again.
        this.scrollable = true;
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean mintercept = false;
        if (scrollable) {
            scrollable = false;
            mintercept = super.onInterceptTouchEvent(ev);
        }
        return mintercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that reach the pager itself never start a swipe.
        return false;
    }
}

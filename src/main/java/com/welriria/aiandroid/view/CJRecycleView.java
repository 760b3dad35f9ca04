/*
 * RecyclerView that, on each new touch, stops its grandparent from intercepting, then hands the
 * gesture back once a move step is clearly more vertical than horizontal. The grandparent is found
 * in onMeasure, so touches rely on a prior measure pass.
 */
package com.welriria.aiandroid.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class CJRecycleView extends RecyclerView {

    ViewGroup viewGroup;

    int mLastX, mLastY;

    public CJRecycleView(Context context) {
        this(context, null);
    }

    public CJRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CJRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        viewGroup = (ViewGroup) getParent().getParent();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int currentX = (int) event.getX();
        int currentY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                viewGroup.requestDisallowInterceptTouchEvent(true);
                mLastX = currentX;
                mLastY = currentY;
                break;
            case MotionEvent.ACTION_MOVE:
                int absX = Math.abs(currentX - mLastX);
                int absY = Math.abs(currentY - mLastY);
                // 10 px across and 20 px down gives 2.0 and releases the parent; zero across with
                // any vertical move gives infinity, which also releases it.
                float proportion = absY * 1.0f / absX;
                if (proportion > 1.8f) {// 纵向滑动明显时交给父布局拦截
                    viewGroup.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Updated on every event, so each move is compared with the previous one, not the down
        // point.
        mLastX = currentX;
        mLastY = currentY;
        return super.dispatchTouchEvent(event);
    }
}

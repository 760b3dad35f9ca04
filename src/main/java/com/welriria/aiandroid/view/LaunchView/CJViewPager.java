/*
 * Pager that builds its own adapter from a list of image resources and hands a button listener to
 * it. setOnBtnClickListener only affects the adapter made by the latest setImgs call, so call it
 * after setImgs, and again after each later setImgs.
 */
package com.welriria.aiandroid.view.LaunchView;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.List;

public class CJViewPager extends ViewPager {

    private CJPagerAdapter adapter;

    public CJViewPager(Context context) {
        this(context, null);
        // Only the code-only constructor sets the black background; inflation through the
        // AttributeSet constructor keeps the default.
        setBackgroundColor(Color.BLACK);
    }

    public CJViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setImgs(List<Integer> imgs) {
        adapter = new CJPagerAdapter(getContext(), imgs);
        setAdapter(adapter);
    }

    public void setOnBtnClickListener(ButtonClickListener listener) {
        if (adapter != null) {
            adapter.setClickListener(listener);
        }
    }
}

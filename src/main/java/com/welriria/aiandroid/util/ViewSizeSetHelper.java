/*
 * Changes a wrapped view's layout width or height, either to an absolute value or by a delta. It
 * writes back the modified LayoutParams and requests a new layout. Each method reads the view's
 * current params, so the view must already have LayoutParams.
 */
package com.welriria.aiandroid.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewSizeSetHelper {
    private View view;

    public ViewSizeSetHelper(View view) {
        this.view = view;
    }

    public void increaseHeight(int inc) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Deltas act on the raw field, including the special constants: WRAP_CONTENT (-2) plus 10
        // becomes 8 pixels.
        layoutParams.height += inc;
        applyLayoutParams(layoutParams);
    }

    public void increaseWidth(int inc) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width += inc;
        applyLayoutParams(layoutParams);
    }

    public void decreaseHeight(int dec) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height -= dec;
        applyLayoutParams(layoutParams);
    }

    public void decreaseWidth(int dec) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width -= dec;
        applyLayoutParams(layoutParams);
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        applyLayoutParams(layoutParams);
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        applyLayoutParams(layoutParams);
    }

    private void applyLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Handing the mutated params back through setLayoutParams ensures the view registers the
        // change before the layout request.
        view.setLayoutParams(layoutParams);
        view.requestLayout();
    }

}

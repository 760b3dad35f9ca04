/*
 * Converts dp and sp to pixels, reads the screen width and sets a view background. The float-dp
 * and sp forms defer to DensityUtils, while the int-dp form computes the result from the given
 * Context's density.
 */
package com.welriria.aiandroid.view.ActionSheet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.view.DensityUtils;

/**
 * Sizes and backgrounds for the sheets. The forms without a Context use the application's metrics.
 */
public class Utils {

    public static int dip2px(float dpValue) {
        return DensityUtils.dp2px(dpValue);
    }

    public static int dip2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(float spValue) {
        return DensityUtils.sp2px(spValue);
    }

    public static int getScreenWidth() {
        // Reads MainApplication.appContext, so that field must already be set when this form is
        // called.
        return getScreenWidth(MainApplication.appContext);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void setDrawabel(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}

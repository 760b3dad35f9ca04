/*
 * Converts between pixels and dp or sp using the display metrics of MainApplication.appContext,
 * which must be set before any call. dp uses density; sp uses scaledDensity, which also reflects
 * the user's font scale. Each method adds 0.5 before the int cast, which rounds non-negative
 * results to the nearest whole number.
 */
package com.welriria.aiandroid.view;

import com.welriria.aiandroid.MainApplication;

public class DensityUtils {
    /**
     * converts px to dip
     */
    public static int px2dp(float px) {
        float scale = MainApplication.appContext.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }
    /**
     * Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which truncates to 28 px.
     */
    public static int dp2px(float dp) {
        float scale = MainApplication.appContext.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    public static int px2sp(float px) {
        float fontScale = MainApplication.appContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / fontScale + 0.5f);
    }
    public static int sp2px(float sp) {
        float fontScale = MainApplication.appContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * fontScale + 0.5f);
    }
}

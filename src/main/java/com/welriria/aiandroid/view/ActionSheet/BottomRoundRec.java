/*
 * Radius array whose first four values are zero and last four are Utils.dip2px(10), so only the
 * corners those later values describe are rounded.
 */
package com.welriria.aiandroid.view.ActionSheet;

public class BottomRoundRec extends RectDrawable {

    @Override
    protected float[] getRadius() {

        return new float[]{
                0, 0,
                0, 0,
                Utils.dip2px(10), Utils.dip2px(10),
                Utils.dip2px(10), Utils.dip2px(10)};
    }
}

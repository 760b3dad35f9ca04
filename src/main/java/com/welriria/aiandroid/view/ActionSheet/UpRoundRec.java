/*
 * Rounds only the top-left and top-right corners by 10dp and leaves the bottom corners square.
 */
package com.welriria.aiandroid.view.ActionSheet;

public class UpRoundRec extends RectDrawable {
    @Override
    protected float[] getRadius() {
        return new float[]{Utils.dip2px(10.0F),Utils.dip2px(10.0F),Utils.dip2px(10.0F),Utils.dip2px(10.0F),0,0,0,0};
    }
}

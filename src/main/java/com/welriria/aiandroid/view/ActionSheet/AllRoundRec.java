/*
 * Builds a radius array for RectDrawable in which all eight values are the same
 * getRecCornerRadius() result. A subclass can change every corner at once by overriding that one
 * method.
 */
package com.welriria.aiandroid.view.ActionSheet;

public class AllRoundRec extends RectDrawable {
    @Override
    protected float[] getRadius() {
        return new float[]{
                getRecCornerRadius(), getRecCornerRadius(),
                getRecCornerRadius(), getRecCornerRadius(),
                getRecCornerRadius(), getRecCornerRadius(),
                getRecCornerRadius(), getRecCornerRadius()};
    }

    protected int getRecCornerRadius(){
        return Utils.dip2px(10);
    }
}

/*
 * A GradientDrawable rectangle whose fill and corner radii come from overridable methods. Both
 * constructors call init, which sets the shape, the color from getBackColor (white by default) and
 * the radii from getRadius.
 */
package com.welriria.aiandroid.view.ActionSheet;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;

public abstract class RectDrawable extends GradientDrawable {

    public RectDrawable() {
        super();
        init();
    }

    public RectDrawable(Orientation orientation, @ColorInt int[] colors) {
        super(orientation, colors);
        init();
    }


    /**
     * Runs during construction, so subclass overrides of getBackColor and getRadius execute before
     * subclass field initializers and cannot rely on instance fields.
     */
    private void init() {
        setShape(RECTANGLE);
        this.setColor(getBackColor());
        this.setCornerRadii(getRadius());
    }

    protected int getBackColor(){
        return Color.WHITE;
    }

    /**
     * Eight values, an x and y radius per corner, in the order top-left, top-right, bottom-right,
     * bottom-left.
     */
    protected abstract float[] getRadius();


}

package com.welriria.aiandroid.view.ActionSheet;

/**
 * White rectangle with square corners, for the middle rows of a sheet.
 */
public class Rec extends RectDrawable {
    @Override
    protected float[] getRadius() {
        // Eight zeros, one x and one y radius for each of the four corners.
        return new float[8];
    }
}

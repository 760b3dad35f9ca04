/*
 * An AllRoundRec filled red, with a 5dp corner radius converted through Utils.dip2px.
 */
package com.welriria.aiandroid.view.ActionSheet;

import android.graphics.Color;

public class RedAllRoundRec extends AllRoundRec {
    @Override
    protected int getBackColor() {
        return Color.RED;
    }

    @Override
    protected int getRecCornerRadius() {
        return Utils.dip2px(5.0F);
    }
}

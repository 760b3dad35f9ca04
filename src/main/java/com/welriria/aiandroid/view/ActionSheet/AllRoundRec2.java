/*
 * Same all-round rectangle, with a 5 dp radius converted by DensityUtils.dp2px.
 */
package com.welriria.aiandroid.view.ActionSheet;

import com.welriria.aiandroid.view.DensityUtils;

public class AllRoundRec2 extends AllRoundRec {
    @Override
    protected int getRecCornerRadius() {
        return DensityUtils.dp2px(5);
    }
}

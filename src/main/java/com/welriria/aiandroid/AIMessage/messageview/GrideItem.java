/*
 * Holds a drawable resource id and a title; @Keep exempts it from code shrinking.
 */
package com.welriria.aiandroid.AIMessage.messageview;

import android.support.annotation.DrawableRes;
import android.support.annotation.Keep;

@Keep
public class GrideItem {
    @DrawableRes
    public int icon;
    public String title;
}

/*
 * An AllRoundRec whose corner radius is the static radio field, which all instances share and
 * which defaults to 0.
 */
package com.welriria.aiandroid.view.ActionSheet;

public class SignalLineRound extends AllRoundRec {
    public static int radio = 0;

    @Override
    protected int getRecCornerRadius() {
        if (radio == 0){
        }
        return radio;
    }
}

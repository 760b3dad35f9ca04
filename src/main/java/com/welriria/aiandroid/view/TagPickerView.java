/*
 * A LinearLayout subclass that only forwards the standard view constructors to its parent and adds
 * no behaviour, so it arranges children exactly as LinearLayout does.
 */
package com.welriria.aiandroid.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TagPickerView extends LinearLayout {
    public TagPickerView(Context context) {
        super(context);
    }

    public TagPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument parent constructor exists only from API 21, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TagPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}

/*
 * A TextView that carries a public selected flag and a string tag. toggle flips the flag and
 * switches the background between a highlight colour and fully transparent.
 */
package com.welriria.aiandroid.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class SelectTextView extends TextView {
    public boolean selected = false;
    public String tag;

    public SelectTextView(Context context) {
        super(context);
    }

    public SelectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SelectTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Builds the view in code with a tag, leaving selected false.
     */
    public SelectTextView(Context context,String tag) {
        super(context);
        this.tag=tag;
    }

    public void toggle(){
        // The colour is chosen from the state before the flip: unselected turns highlighted, and
        // selected turns transparent (alpha 00).
        if(!selected){
            setBackgroundColor(Color.parseColor("#57FEED"));
        }else{
            setBackgroundColor(Color.parseColor("#00000000"));
        }
        selected=!selected;
    }
}

/*
 * SurfaceView with only constructors; the AttributeSet constructor lets the view be declared in
 * XML layouts.
 */
package com.welriria.aiandroid.AIMessage.functionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * siri波形
 */
public class SiriWaveView extends SurfaceView {
    public SiriWaveView(Context context) {
        super(context);
    }

    public SiriWaveView(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
    }
}

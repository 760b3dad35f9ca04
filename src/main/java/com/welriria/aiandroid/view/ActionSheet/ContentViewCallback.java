/*
 * Window subclasses return an implementation from getContentViewCallback that builds their content
 * view for a context.
 */
package com.welriria.aiandroid.view.ActionSheet;

import android.content.Context;
import android.view.View;

/**
 * 用途：初始化contentView
 */
public interface ContentViewCallback {

    View initContentViewWithContex(Context context);

}

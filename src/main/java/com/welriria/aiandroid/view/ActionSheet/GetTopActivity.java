/*
 * A single-method contract that returns an Activity for use as a context.
 */
package com.welriria.aiandroid.view.ActionSheet;

import android.app.Activity;

/**
 * 用途：获取特定的Activity
 */
public interface GetTopActivity {
    Activity getTopActivity();
}

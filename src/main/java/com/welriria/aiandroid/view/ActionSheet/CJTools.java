package com.welriria.aiandroid.view.ActionSheet;

import android.app.Activity;

import com.welriria.aiandroid.MainApplication;

/**
 * The activity the sheets, dialogs and calls start from: the last one resumed, as the Application
 * tracks it. Null before any activity has resumed or after it is destroyed.
 */
public class CJTools {

    /**
     * May return null, so callers must check before showing a sheet or dialog from it.
     */
    public static Activity getTopActivity() {
        return MainApplication.getInstance().getTopActivity();
    }
}

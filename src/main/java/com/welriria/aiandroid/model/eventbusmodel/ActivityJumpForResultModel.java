/*
 * Groups a target Activity class, a request code and a Bundle so one object describes a launch
 * that expects a result.
 */
package com.welriria.aiandroid.model.eventbusmodel;

import android.app.Activity;
import android.os.Bundle;

public class ActivityJumpForResultModel {
    public Class<? extends Activity> activityClass;
    public Bundle bundle;
    public int requestCode;

    /**
     * Arguments go class, request code, bundle.
     */
    public ActivityJumpForResultModel(Class<? extends Activity> activityClass, int requestCode, Bundle bundle) {
        this.activityClass = activityClass;
        this.requestCode = requestCode;
        this.bundle = bundle;
    }
}

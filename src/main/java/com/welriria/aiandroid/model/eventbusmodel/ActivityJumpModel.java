/*
 * Describes a jump to an Activity class, carrying either a Bundle or a flag string depending on
 * which constructor built it.
 */
package com.welriria.aiandroid.model.eventbusmodel;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welriria.aiandroid.activity.AITraficPeccancyActivity;

public class ActivityJumpModel {

    public Class<? extends Activity> activityClass;
    public Bundle bundle;
    public String flag;

    /**
     * Leaves flag null, and bundle itself may be null.
     */
    public ActivityJumpModel(Class<? extends Activity> activityClass, @Nullable Bundle bundle) {
        this.activityClass = activityClass;
        this.bundle = bundle;
    }

    /**
     * Accepts only the AITraficPeccancyActivity class and leaves bundle null, so readers must
     * check which field is set.
     */
    public ActivityJumpModel(Class<AITraficPeccancyActivity> activityClass, String flag) {
        this.activityClass = activityClass;
        this.flag = flag;
    }
}

/*
 * Describes one selectable voice with a gender code, name, type and pingYingName, plus an isChoice
 * flag that starts false.
 */
package com.welriria.aiandroid.model;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VoicePeople {
    public static final int TYPENV = 1;
    public static final int TYPENAN = 0;
    /**
     * SOURCE retention means the gender check runs only in lint, so at runtime any int passes.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPENV, TYPENAN})
    public @interface GenderChoice {
    }

    public int gender = 0;
    public String name;
    public String type;
    public String pingYingName;
    public boolean isChoice = false;

    public VoicePeople(@GenderChoice int gender, String name, String type, String pingYingName) {
        this.gender = gender;
        this.name = name;
        this.type = type;
        this.pingYingName = pingYingName;
    }
}

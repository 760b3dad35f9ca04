/*
 * Wraps Logcat so that every call is dropped unless the static enabled flag is true; one-argument
 * methods log under a fixed tag and two-argument methods use the caller's tag.
 */
package com.welriria.aiandroid.util;

import android.util.Log;

public final class L {

    /**
     * Starts false, so every method stays silent until some caller sets it to true.
     */
    public static boolean enabled = false;
    public static final String TAG = "divercity";

    public static void verbose(String msg) {
        if (enabled) {
            Log.v(TAG, msg);
        }
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e(TAG, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (enabled) {
            Log.v(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}

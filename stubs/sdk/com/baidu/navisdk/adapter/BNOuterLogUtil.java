// Stand-in for the Baidu navigation SDK's BNOuterLogUtil (its logger); see README "Stand-ins".
package com.baidu.navisdk.adapter;

import android.util.Log;

public class BNOuterLogUtil {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}

// Stand-in for Umeng analytics' MobclickAgent: an outside analytics service. It keeps what it is
// given (page starts and ends, resumes and pauses, in order) and holds the context for Umeng (c_2.c).
package com.umeng.analytics;

import android.content.Context;

import com.umeng.socialize.utils.c_2;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    private static final List<String> events = new ArrayList<>();

    private static synchronized void keep(String event) {
        events.add(event);
    }

    /** Own call: what was reported so far, e.g. "pageStart:LauncherActivity", "resume:LauncherActivity". */
    public static synchronized List<String> reported() {
        return new ArrayList<>(events);
    }

    public static void onPageStart(String page) {
        keep("pageStart:" + page);
    }

    public static void onPageEnd(String page) {
        keep("pageEnd:" + page);
    }

    public static void onResume(Context context) {
        c_2.c = context.getApplicationContext();
        keep("resume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        keep("pause:" + context.getClass().getSimpleName());
    }
}

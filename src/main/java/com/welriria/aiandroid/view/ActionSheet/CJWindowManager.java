/*
 * Keeps at most one bottom window open by holding it in a static field; showing a new window first
 * dismisses the current one.
 */
package com.welriria.aiandroid.view.ActionSheet;

public class CJWindowManager {

    private static CJAbstractBottomPushWIndow static_AbstractBottomPushWIndow;

    public static void showPopWindowWithContentViewCallback(CJAbstractBottomPushWIndow abstractBottomPushWIndow) {
        if (static_AbstractBottomPushWIndow != null) {
            dismissPopWindow();
        }
        static_AbstractBottomPushWIndow = abstractBottomPushWIndow;
        abstractBottomPushWIndow.showPopWindowWithMask();
    }

    public static void dismissPopWindow() {
        if (static_AbstractBottomPushWIndow != null) {
            // destroy runs before dismissPopWindow, and the field is cleared afterwards, so a
            // second call does nothing.
            static_AbstractBottomPushWIndow.destroy();
            static_AbstractBottomPushWIndow.dismissPopWindow();
            static_AbstractBottomPushWIndow = null;
        }
    }

}

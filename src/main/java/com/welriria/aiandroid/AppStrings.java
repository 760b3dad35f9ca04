package com.welriria.aiandroid;

/**
 * The app's string resources, for code that has no Context at hand.
 */
public final class AppStrings {
    private AppStrings() {
    }

    public static String getString(int resId) {
        // Works only after MainApplication.onCreate has set the instance. Before that,
        // getInstance() is null and this throws a NullPointerException.
        return MainApplication.getInstance().getString(resId);
    }
}

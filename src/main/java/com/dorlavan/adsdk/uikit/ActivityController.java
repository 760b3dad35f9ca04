package com.dorlavan.adsdk.uikit;

import android.app.Activity;
import android.os.Bundle;

/**
 * The logic behind an ADActivity: ADActivity forwards each of its lifecycle calls here.
 */
public interface ActivityController {

    /**
     * The activity is handed over only here; a controller that needs it in later calls must keep
     * it.
     */
    void onCreate(Bundle savedInstanceState, Activity activity);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onDestroy();

    void onAttachedToWindow();

    /**
     * @return true when the back press is consumed, so the activity does not close.
     */
    boolean onBackPressed();

    void onFinish();

    /**
     * Base for controllers: every hook does nothing, and back is consumed only while
     * isBackBlocked() is true.
     */
    class ControllerCallback implements ActivityController {

        @Override
        public void onCreate(Bundle savedInstanceState, Activity activity) {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onRestoreInstanceState(Bundle savedInstanceState) {
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onAttachedToWindow() {
        }

        @Override
        public boolean onBackPressed() {
            return isBackBlocked();
        }

        @Override
        public void onFinish() {
        }

        /**
         * Return true in a subclass to keep the activity open on back. The default lets back close
         * it.
         */
        public boolean isBackBlocked() {
            return false;
        }
    }
}

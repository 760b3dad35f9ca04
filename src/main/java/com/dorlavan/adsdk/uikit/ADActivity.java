package com.dorlavan.adsdk.uikit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

/**
 * Class that wraps ActivityController with a runnable Activity
 * UI Controller that supports complex logic should be supported by ActivityController
 * This class provides the runnable environment.
 */
public class ADActivity extends Activity {
    /**
     * Controllers waiting to be picked up by an activity, keyed by the int passed in the launch
     * intent; an entry is removed once an activity takes it.
     */
    protected static SparseArray<ActivityController> controllers = new SparseArray<ActivityController>(4);
    protected static int nextControllerKey = 0;
    private ActivityController controller = null;
    private int controllerKey = 0;

    /**
     * Start an ActivityController with its activity.
     *
     * @param context    the context used to start the activity
     * @param controller the controller driving the activity
     * @return true if activity successfully started.
     */
    public static boolean launch(Context context, ActivityController controller) {
        if (context != null && controller != null) {
            // Keys stay positive: after overflow past Integer.MAX_VALUE the counter wraps to 1,
            // because 0 means "no controller" to the activity.
            nextControllerKey = (++nextControllerKey <= 0) ? (nextControllerKey = 1) : nextControllerKey;
            controllers.put(nextControllerKey, controller);
            Intent intent = new Intent(context, ADActivity.class);
            // The activity reads this key in restoreController to fetch the controller from the
            // static map.
            intent.putExtra("CtrllerTagKey", nextControllerKey);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the controller callback so the controller field is set; with no matching
        // key the activity runs with no controller.
        restoreController(savedInstanceState);
        if (null != controller)
            controller.onCreate(savedInstanceState, this);
    }


    @Override
    protected void onStart() {
        if (null != controller)
            controller.onStart();
        super.onStart();
    }

    @Override
    protected void onResume() {
        if (null != controller)
            controller.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (null != controller)
            controller.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (null != controller)
            controller.onStop();
        super.onStop();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The controller may already be set from onCreate; restoreController only fills it when
        // still null.
        restoreController(savedInstanceState);
        if (null != controller)
            controller.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The controller is put back in the static map so a recreated activity can find it again
        // under the same key.
        if (null != controller && controllerKey > 0) {
            controller.onSaveInstanceState(outState);
            outState.putInt("CtrllerTagKey", controllerKey);
            controllers.put(controllerKey, controller);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // On a configuration change the recreated activity takes the controller back from the
        // entry onSaveInstanceState re-registered, so neither is destroyed then.
        boolean recreating = isChangingConfigurations();
        if (null != controller && !recreating) {
            controller.onDestroy();
            controller = null;
        }
        // Otherwise drops any entry re-registered by onSaveInstanceState, so a destroyed activity
        // leaves nothing in the map.
        if (controllerKey > 0 && !recreating) {
            controllers.remove(controllerKey);
            controllerKey = 0;
        }
        super.onDestroy();
    }

    @Override
    public void onAttachedToWindow() {
        if (null != controller)
            controller.onAttachedToWindow();
        super.onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        // The controller may consume the back press; without a controller nothing happens
        if (null != controller && !controller.onBackPressed())
            super.onBackPressed();
    }


    /**
     * Key comes from the saved state when present, otherwise from the launch intent; a key already
     * held is kept.
     */
    protected void restoreController(Bundle savedInstanceState) {
        if (controllerKey <= 0) {
            if (null != savedInstanceState) {
                controllerKey = savedInstanceState.getInt("CtrllerTagKey", 0);
            } else {
                if (getIntent() != null)
                    controllerKey = getIntent().getIntExtra("CtrllerTagKey", 0);
            }
        }
        if (null == controller && controllerKey > 0) {
            controller = controllers.get(controllerKey);
            // The map entry is taken, not shared: a second lookup with the same key finds nothing.
            controllers.remove(controllerKey);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#finish()
     */
    @Override
    public void finish() {
        if (null != controller)
            controller.onFinish();
        super.finish();
    }

}

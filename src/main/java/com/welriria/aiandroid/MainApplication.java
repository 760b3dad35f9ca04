/*
 * Sets up process-wide services. onCreate publishes the instance and context statics first, then
 * builds the location client before push and the info upload start. The location client is created
 * once and afterwards only started or stopped. Every fix goes through the single listener into
 * LocationDispatcher, whose isEmpty also decides whether stopLocation may stop the client.
 * Lifecycle callbacks keep a reference to the most recently resumed activity.
 */
package com.welriria.aiandroid;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.smssdk.SMSSDK;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.welriria.aiandroid.listener.LocationDispatcher;
import com.welriria.aiandroid.util.ImagePipelineConfigUtils;
import com.welriria.aiandroid.util.UploadInfoHelper;
import com.welriria.aiandroid.view.ActionSheet.GetTopActivity;

/**
 * The application: holds the app context for the static helpers, starts the image pipeline, push
 * (sending the push id with the area of the first fix) and SMS verification, and owns the one
 * location client, whose fixes go to LocationDispatcher. It also tracks the last resumed activity
 * for CJTools.getTopActivity().
 */
public class MainApplication extends Application implements GetTopActivity {
    private static final String TAG = "MainApplication";

    /**
     * Null until onCreate runs; static callers such as the phone-call handler read it through
     * getAppContext.
     */
    public static Context appContext;
    private static MainApplication instance;

    public LocationClient locationClient;

    private Activity topActivity;

    private final BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            LocationDispatcher.getInstance().dispatchLocation(location);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else in onCreate so later steps and any static caller already
        // find getInstance and getAppContext set.
        instance = this;
        appContext = getApplicationContext();
        Fresco.initialize(this, ImagePipelineConfigUtils.buildImagePipelineConfig(this));
        // locationClient is assigned only here, and startLocation and stopLocation dereference it,
        // so they must not run before onCreate.
        initLocationClient();
        JPushInterface.init(this);
        UploadInfoHelper.getInstance().uploadInfo(this, null);
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the tracked activity clears the field. Destroying some other activity
                // leaves the reference in place, and a paused but living activity stays the top
                // one.
                if (topActivity == activity) {
                    topActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    @Override
    public Activity getTopActivity() {
        return topActivity;
    }

    private void initLocationClient() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll asks for Baidu's own latitude/longitude system. Address lookup is enabled, so
        // each fix carries an address.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        locationClient = new LocationClient(this);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationListener);
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public void startLocationClient() {
        locationClient.start();
    }

    public void startLocation() {
        // isStarted keeps repeated requests from several callers from starting the client twice.
        if (!locationClient.isStarted()) {
            startLocationClient();
        }
    }

    /** Stops the client once no listener waits for a fix (a trip being recorded keeps it running). */
    public void stopLocation() {
        if (LocationDispatcher.getInstance().isEmpty()) {
            locationClient.stop();
        }
    }

    public void release() {
        // Because release only delegates, releasing also leaves the client running while the
        // dispatcher still has listeners.
        stopLocation();
    }
}

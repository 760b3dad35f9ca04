/*
 * Fullscreen launch screen that gates startup on a version check. init records the first launch
 * and registers a receiver for the two version-check actions. It then starts the check if
 * storage-write and fine-location permissions are already granted, and otherwise requests them
 * first. "getversionSuccess" simply closes this screen. "getversionCancel" posts a delayed message
 * whose handler opens AIMessageActivity and finishes. onDestroy drops any pending message and
 * unregisters the receiver.
 */
package com.welriria.aiandroid.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.util.GetLatestVersionUtils;
import com.welriria.aiandroid.util.PreferencesUtils;
import com.welriria.aiandroid.view.LaunchView.CJViewPager;

import java.util.ArrayList;
import java.util.List;

public class LauncherActivity extends BaseActivity {

    private ViewStub viewStub;
    private CJViewPager cjViewPager;
    /**
     * Any message opens AIMessageActivity and finishes this screen; the only message sent is what
     * 0 posts from the receiver.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            intent(AIMessageActivity.class);
            super.handleMessage(msg);
        }
    };

    private List<Integer> imgs = new ArrayList<>();

    /**
     * requestWindowFeature only takes effect before content is set, so this must run before the
     * returned layout is applied.
     */
    @Override protected int getLayout() {

        //设置全屏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_launcher;
    }

    @Override protected void init(Bundle savedInstanceState) {
        // The months left until service (CommonUtil.getMonthsRemaining) count from the first launch.
        if ("0".equals(PreferencesUtils.getInstance().getFirstLaunch())) {
            PreferencesUtils.getInstance().saveFirstLaunch();
        }
        //判断版本是否是安装版本
        onGetVersionReceiver = new OnGetVersionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("getversionSuccess");
        intentFilter.addAction("getversionCancel");
        registerReceiver(onGetVersionReceiver, intentFilter);
        if (ContextCompat.checkSelfPermission(LauncherActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(LauncherActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            GetLatestVersionUtils.checkLatestVersion(LauncherActivity.this);
        } else {
            // Asks for three permissions under request code 0; the answer arrives in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(LauncherActivity.this, new String[] {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION },
                    0);
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                // Only the first result, for storage write, is checked; if it is denied no version
                // check runs from here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    GetLatestVersionUtils.checkLatestVersion(LauncherActivity.this);
                }
                break;
            default:
                break;
        }
    }

    public class OnGetVersionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e(TAG, "onReceive: " + action, null);
            switch (action) {
                case "getversionSuccess":
                    finish();
                    break;
                case "getversionCancel":
                    //点取消后
                    mHandler.sendEmptyMessageDelayed(0, 2000);
                    break;
            }
        }
    }

    /**
     * Finishing right after starting the target keeps the launch screen out of the back stack.
     */
    private void intent(Class target) {
        Intent intent = new Intent();
        intent.setClass(this, target);
        startActivity(intent);
        finish();
    }

    private static String TAG = "===LauncherActivity===";
    @Bind(R.id.root) RelativeLayout root;

    private OnGetVersionReceiver onGetVersionReceiver;

    @Override protected void onDestroy() {
        super.onDestroy();
        // Removing the pending what-0 message stops a delayed jump to AIMessageActivity after this
        // screen is gone; unregistering balances registerReceiver in init.
        mHandler.removeMessages(0);
        mHandler = null;
        unregisterReceiver(onGetVersionReceiver);
    }
}

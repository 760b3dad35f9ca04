/*
 * Base for screens that supply a layout id and an init step: onCreate locks portrait, sets the
 * layout, binds views with ButterKnife and then calls init, while onResume and onPause report page
 * start and end to the Umeng analytics agent under the local class name.
 */
package com.welriria.aiandroid.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.welriria.aiandroid.util.L;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(getLayout());

        try {
            // Binding needs the content view already set; a failure is only logged, so init still
            // runs.
            ButterKnife.bind(this);
        }catch (Exception e){
            L.debug("butterknife bind error");
        }

        init(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getLocalClassName());
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(this);
    }

    protected abstract int getLayout();
    protected abstract void init(Bundle savedInstanceState);
}

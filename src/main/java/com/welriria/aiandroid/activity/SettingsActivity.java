/*
 * Settings screen whose controls either write straight to PreferencesUtils or open another screen.
 * Nothing is saved on exit. The result code defaults to RESULT_BACK at creation, so leaving by the
 * toolbar or the back key reports it. Only the logout row replaces it with RESULT_LOGOUT before
 * finishing.
 */
package com.welriria.aiandroid.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.util.AppConfigManager;
import com.welriria.aiandroid.util.GetLatestVersionUtils;
import com.welriria.aiandroid.util.PreferencesUtils;
import com.welriria.aiandroid.view.CJToolBar;

/**
 * 设置：发音人、消息推送开关、自动播报开关、版本检查和退出登录。
 * 返回 HomeActivity 的结果码：退出登录为 222，其他为 111。
 */
public class SettingsActivity extends AppCompatActivity {

    public static final int RESULT_BACK = 111;
    public static final int RESULT_LOGOUT = 222;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Set up front because finish and the back key return whatever result was last set;
        // without this the caller would get the platform's canceled result.
        setResult(RESULT_BACK);

        CJToolBar toolBar = (CJToolBar) findViewById(R.id.settings_toolbar);
        toolBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.rl_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceChoiceActivity.startActivity(SettingsActivity.this);
            }
        });

        CompoundButton pushSwitch = (CompoundButton) findViewById(R.id.switch_push);
        // Each switch is checked from the stored value before its listener is attached, so
        // restoring the state does not write preferences or resume or stop push.
        pushSwitch.setChecked(PreferencesUtils.getInstance().isJpush());
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The stored flag is what the switch shows next time. Turning it on resumes JPush
                // and turning it off stops it for the whole app, not just this screen.
                PreferencesUtils.getInstance().setJpush(isChecked);
                if (isChecked) {
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                }
            }
        });

        CompoundButton speakSwitch = (CompoundButton) findViewById(R.id.switch_auto_speak);
        speakSwitch.setChecked(PreferencesUtils.getInstance().isAutoSpeak());
        speakSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferencesUtils.getInstance().setAutoSpeak(isChecked);
            }
        });

        TextView version = (TextView) findViewById(R.id.tv_version);
        // The latest version shown is the stored value, read once here. Tapping the row runs a
        // fresh check through GetLatestVersionUtils.
        version.setText("当前版本 " + AppConfigManager.getAppVersionName(this)
                + "  最新版本 " + PreferencesUtils.getInstance().getLatestVersion());
        findViewById(R.id.rl_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetLatestVersionUtils.checkLatestVersion(SettingsActivity.this);
            }
        });

        findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result must be set before finish, since it is delivered when the activity
                // finishes.
                setResult(RESULT_LOGOUT);
                finish();
            }
        });
    }
}

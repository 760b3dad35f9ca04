/*
 * Takes a phone number for sign-in or for password recovery. The action extra picks the mode at
 * start, and the find-password link can switch to recovery in place. A number that passes the
 * length check requests an SMS code, and the number and mode are handed on to VerifyActivity.
 */
package com.welriria.aiandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.welriria.aiandroid.R;

/**
 * 输入手机号并获取短信验证码，然后到 VerifyActivity 验证。action 为 "signUp"（注册/登录）或
 * "findpassword"（找回密码，验证后去 FindPasswordActivity）。
 */
public class SignUpActivity extends BaseActivity {

    private EditText mEtPhone;
    private TextView mTvTitle;
    private TextView mTvFindPassword;
    private String action;

    @Override
    protected int getLayout() {
        return R.layout.activity_sign_up;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A missing action extra leaves this null, which showAction treats as sign-in.
        action = getIntent().getStringExtra("action");
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mTvTitle = (TextView) findViewById(R.id.tv_sign_up_title);
        mTvFindPassword = (TextView) findViewById(R.id.tv_find_password);
        showAction();

        mTvFindPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching only goes one way: the link hides itself in recovery mode, so this
                // screen offers no way back to sign-in.
                action = "findpassword";
                showAction();
            }
        });

        findViewById(R.id.tv_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
    }

    private void showAction() {
        boolean findPassword = "findpassword".equals(action);
        mTvTitle.setText(findPassword ? "找回密码" : "手机号登录");
        mTvFindPassword.setVisibility(findPassword ? View.GONE : View.VISIBLE);
    }

    private void getCode() {
        String phone = mEtPhone.getText().toString().trim();
        // Only the length is checked after trimming, so any 11 characters pass; the number is then
        // sent with the +86 prefix.
        if (phone.length() != 11) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        SMSSDK.getVerificationCode("+86", phone);
        Intent intent = new Intent(this, VerifyActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("action", action);
        startActivity(intent);
        // finish removes this screen, so going back from VerifyActivity does not return here.
        finish();
    }
}

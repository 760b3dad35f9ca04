/*
 * Lets a user set a new password for the phone number passed in the launching Intent. When both
 * fields match, findPassword posts the phone and password to the reset endpoint. A "200" code
 * shows a success toast and schedules message 1, which opens HomeActivity a second later and
 * finishes this screen. Any other code sends message 0, which shows a failure toast. onDestroy
 * removes both messages and clears msgHandler.
 */
package com.welriria.aiandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.fanjie.com.cjvolley.RequestManager;
import cn.fanjie.com.cjvolley.RequestCallback;

import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordActivity extends AppCompatActivity {

    EditText passwordEditText;
    EditText confirmEditText;
    Button finishButton;
    String phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        passwordEditText = (EditText) findViewById(R.id.mEt_findpassword_password);
        confirmEditText = (EditText) findViewById(R.id.mEt_findpassword_confirmpassword);
        finishButton = (Button) findViewById(R.id.findpassword_button);
        // Null if the launching Intent has no phone extra; the value is sent unchanged.
        phone = getIntent().getStringExtra("phone");
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordEditText.getText().toString();
                // Matching is an exact text comparison, so two empty fields pass and are
                // submitted.
                if (password.equals(confirmEditText.getText().toString())) {
                     findPassword(password);
                } else{
                    Toast.makeText(FindPasswordActivity.this, "密码不一致", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * what 0 shows the failure toast, and what 1 opens HomeActivity and closes this screen; other
     * values are ignored.
     */
    Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(FindPasswordActivity.this, "找回密码失败", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Intent intent = new Intent(FindPasswordActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    protected void findPassword(String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        RequestManager.getInstance().request("http://203.0.113.10:9090/service/app/resetPassword", params, new RequestCallback() {
            @Override
            protected void onSuccess(Object result) {
                handleResult((JSONObject) result);
            }

            protected void handleResult(JSONObject jsonObj) {
                try {
                    MainApplication.log("data=====" + jsonObj);
                    // getString returns the code as text, so a numeric 200 in the reply also
                    // matches "200".
                    String result = jsonObj.getString("code");
                    if ("200".equals(result)) {
                        Toast.makeText(FindPasswordActivity.this, "找回密码成功", Toast.LENGTH_LONG).show();
                        if (msgHandler != null) {
                            // The one-second delay keeps the success toast visible before the
                            // screen is replaced.
                            msgHandler.sendEmptyMessageDelayed(1, 1000);
                        }
                    } else if (msgHandler != null) {
                        msgHandler.sendEmptyMessage(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(Exception error) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both message kinds so a delayed what 1 cannot start HomeActivity after this
        // screen is destroyed.
        msgHandler.removeMessages(0);
        msgHandler.removeMessages(1);
        msgHandler = null;
    }
}

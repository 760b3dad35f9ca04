/*
 * Verifies a phone number with an SMS code, then either opens password recovery or registers the
 * number with the server and stores the returned user. The phone and action arrive as intent
 * extras. Tapping the verify view submits the typed code to the SMS SDK, and the registered event
 * handler receives the outcome. On a matching successful submit, the "findpassword" action
 * forwards the phone to FindPasswordActivity, and any other action posts it to the register
 * endpoint; the response callback then saves the user and routes to the home or profile-editing
 * screen. A countdown runs on its own text view, the input views slide in when the activity
 * starts, and SMS handlers are unregistered on destroy.
 */
package com.welriria.aiandroid.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.network.HttpRequest;
import com.welriria.aiandroid.network.ResponseCallback;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.util.CJDisplayTimeTools;
import com.welriria.aiandroid.util.JsonParser;
import com.welriria.aiandroid.util.PreferencesUtils;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;

/**
 * 用于验证手机号的类
 */
public class VerifyActivity extends BaseActivity implements CJDisplayTimeTools.CJDisplayTimeToolsInterface {

    @Bind(R.id.code_input)
    EditText mCodeInput;
    @Bind(R.id.ll_below_code)
    LinearLayout mLlBelowCode;
    @Bind(R.id.tv_countdown)
    TextView countDownTextView;
    @Bind(R.id.tv_resendSMS)
    TextView resendTextView;
    @Bind(R.id.tv_backToPhoneInput)
    TextView reInputTextView;
    @Bind(R.id.tv_verify)
    TextView mTvVerify;

    //短信触发服务器端注册回调接口
    ResponseCallback<User> handler;

    /**
     * 短信SDK事件回调
     */
    public EventHandler eh;

    @Override
    protected int getLayout() {
        return R.layout.activity_verify;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        Intent intent = getIntent();
        // Both values are final because the anonymous SMS handler and click listener capture them.
        final String phone = intent.getStringExtra("phone");
        final String action = intent.getStringExtra("action");

        // Both handleResponse and success funnel into saveUser, so the stored user and the next
        // screen are the same whichever of the two the network layer invokes.
        handler = new ResponseCallback<User>() {
            @Override
            public void handleResponse(String json, JavaType javaType) {
                MainApplication.log("response===" + json);
                ObjectNode node = (ObjectNode) JsonParser.parseValue(json, JsonParser.getJavaType(ObjectNode.class));
                // Only a response whose code field reads exactly "200" as text counts as success;
                // its content field is re-serialized and parsed with the supplied type (User
                // here). Anything else reports fail with 400 and an empty message.
                if (node != null && "200".equals(node.get("code").asText())) {

                    User user = (User) JsonParser.parseValue(node.get("content").toString(), javaType);

                    saveUser(user);
                } else {
                    fail(400, "");
                }
            }

            @Override
            public void success(User response) {
                saveUser(response);
            }

            public void saveUser(User response) {
                // Calling logout first and setUser second leaves the new user as the one next()
                // reads back from preferences.
                PreferencesUtils.getInstance().logout();
                PreferencesUtils.getInstance().setUser(response);
                next();
            }

            @Override
            public void fail(int code, String message) {
                // The toast shows only the numeric code, for example 400 from handleResponse,
                // followed by fixed text; the message argument is not displayed.
                Toast.makeText(VerifyActivity.this, code + ",net work error", Toast.LENGTH_SHORT).show();
            }
        };

        // The countdown reports completion to didFinishCountTime, which does nothing.
        new CJDisplayTimeTools(countDownTextView, this).startCountDown(60);

        eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                MainApplication.log("result===" + result + "==error==" + data);
                // A complete result is dispatched on the event type; any other result treats data
                // as a Throwable.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    //回调完成
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        //提交验证码成功
                        HashMap<String, Object> resultMap = (HashMap<String, Object>) data;

                        // The phone in the SDK's result map must equal the phone this screen
                        // submitted; a mismatch shows a failure toast instead of proceeding.
                        if (phone.equals(resultMap.get("phone"))) {

                            // Comparing on the literal means a null action falls through to
                            // registration.
                            if ("findpassword".equals(action)) {
                                Intent intent = new Intent(VerifyActivity.this, FindPasswordActivity.class);
                                intent.putExtra("phone", phone);
                                startActivity(intent);
                            } else {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("phone", phone);
                                // Registration sends only the phone; the server reply reaches
                                // handler, whose saveUser starts the next screen.
                                HttpRequest.request(1,
                                        handler, "http://203.0.113.10:9090/api/app/register", map,
                                        JsonParser.getJavaType(User.class));
                            }
                            // finish runs right after starting FindPasswordActivity or sending the
                            // request, before any server reply arrives.
                            finish();
                        } else {
                            // The toast is posted through runOnUiThread so it is shown on the main
                            // thread regardless of which thread delivers the SDK event.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(VerifyActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        Log.e("SMS","获取验证码成功");
                    } else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {
                        Log.e("SMS","返回支持发送验证码的国家列表");
                    }
                } else {
                    ((Throwable) data).printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(VerifyActivity.this, "短信获取失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    Log.e("SMS","error",((Throwable) data));
                }
            }
        };
        SMSSDK.registerEventHandler(eh);

        mTvVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mCodeInput.getText().toString();
                Log.e("code",code);
                Log.e("phoneNumber",phone);
                // The country code is fixed at "+86"; the outcome arrives asynchronously in
                // eh.afterEvent as EVENT_SUBMIT_VERIFICATION_CODE.
                SMSSDK.submitVerificationCode("+86", phone, code);
            }
        });

        Point outSize = new Point(); // 存放屏幕长宽的数据结构
        getWindowManager().getDefaultDisplay().getSize(outSize);//得到屏幕的长宽值，并且存入到outSize中
        // With a screen width of 1080, the verify view starts at translationX -1080 (off the left
        // edge) and the input and lower row at +1080 (off the right), all sliding to 0.
        int W = outSize.x; //屏幕的长
        // 设置3个ObjectAnimator
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mTvVerify, "translationX",
                new float[]{-W, 0});
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mCodeInput, "translationX",
                new float[]{W, 0});
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(mLlBelowCode, "translationX",
                new float[]{W, 0});

        animator1.setDuration(1000);
        animator2.setDuration(1000);
        animator3.setDuration(1000);

        // The lower row starts 250 ms after the other two, so the whole entrance takes 1250 ms.
        animator3.setStartDelay(250);

        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The verify view and input are made visible when animator1 starts, while the
                // lower row waits for animator3's own start, after its delay.
                mTvVerify.setVisibility(View.VISIBLE);
                mCodeInput.setVisibility(View.VISIBLE);
            }
        });

        animator3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mLlBelowCode.setVisibility(View.VISIBLE);
            }
        });

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animator1, animator2, animator3);
        animSet.start();

        //点击重新发送验证码按钮时触发事件
        resendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both resend and change-number open SignUpActivity without finishing this one.
                back();
            }
        });

        //点击返回变更手机号按钮时触发事件
        reInputTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    private void back() {
        Intent intent = new Intent(VerifyActivity.this,SignUpActivity.class);
        startActivity(intent);
    }

    @Override
    public void didFinishCountTime() {
    }

    private void next() {

        // A user with at least one tag goes to HomeActivity; a user with zero tags goes to
        // EditInfoActivity to fill in the profile.
        if (PreferencesUtils.getInstance().getUser().getUserTags().size() > 0) {
            Intent intent = new Intent();
            intent.setClass(VerifyActivity.this, HomeActivity.class);
            startActivity(intent);
        } else {
            //第一次登陆直接跳转到个人资料填写界面
            Intent intent = new Intent();
            intent.setClass(VerifyActivity.this, EditInfoActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with registerEventHandler in init, so eh stops receiving SMS events once the
        // activity is destroyed.
        SMSSDK.unregisterAllEventHandler();
        Log.i("OnDestory","VerifyActivity");
    }
}

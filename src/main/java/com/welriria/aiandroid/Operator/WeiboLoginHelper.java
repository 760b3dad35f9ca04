/*
 * Turns a Weibo OAuth login into an app login. login keeps the activity as context and starts SSO
 * authorization. The hosting activity must pass its onActivityResult to handleActivityResult so
 * the SDK can deliver the result to AuthListener. A valid token is saved, and the Weibo profile is
 * then fetched on a new thread. UserInfoListener sends that profile, with device info, to the
 * app's third-party register endpoint, and loginCallback stores the returned User, marks the login
 * and announces it on EventBus. Every callback shares the context field set by login.
 */
package com.welriria.aiandroid.Operator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.activity.AIMessageActivity;
import com.welriria.aiandroid.network.HttpRequest;
import com.welriria.aiandroid.network.ResponseCallback;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.model.eventbusmodel.LoginBack;
import com.welriria.aiandroid.util.AppConfigManager;
import com.welriria.aiandroid.util.JsonParser;
import com.welriria.aiandroid.util.PreferencesUtils;
import com.welriria.aiandroid.weibo.AccessTokenKeeper;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import weibo.openapi.UsersApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboLoginHelper {
    /**
     * Maps Weibo gender letters to the server's numeric codes. It is filled in the static block
     * and only read afterwards.
     */
    private static final Map<String, Integer> genderCodes = new HashMap<>(2);
    private Context context;
    private Oauth2AccessToken tokenInfo;
    private AuthInfo authInfo;
    private SsoHandler ssoHandler;
    private String uid, accessToken, token, name;

    /**
     * Entry point for the flow. It must run before handleActivityResult can do anything, since it
     * is what creates the SsoHandler.
     */
    public void login(final Activity activity) {
        Toast.makeText(activity, "微博登录", Toast.LENGTH_SHORT).show();
        context = activity;
        startAuthorization();
    }

    private void startAuthorization() {
        initWeiboSdk();
        ssoHandler.authorize(new AuthListener());
    }

    /**
     * Builds a new AuthInfo and SsoHandler on every login. The cast requires context to be an
     * AIMessageActivity, otherwise a ClassCastException is thrown here. A still-valid token read
     * from AccessTokenKeeper does not skip authorization, because authorize is called anyway.
     */
    private void initWeiboSdk() {
        authInfo = new AuthInfo(context.getApplicationContext(), "YOUR_WEIBO_APP_KEY", "http://www.baidu.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        ssoHandler = new SsoHandler((AIMessageActivity) context, authInfo);
        SharedPreferences sharedPrefs = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        sharedPrefs.getString("uid", "");
        accessToken = sharedPrefs.getString("access_token", "");
        tokenInfo = AccessTokenKeeper.readAccessToken(context.getApplicationContext());
        if (tokenInfo.isSessionValid()) {
            showTokenInfo(true);
        }
        MainApplication.log(("initSuccess"));
    }

    private void showTokenInfo(boolean hasExisted) {
        String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date(tokenInfo.getExpiresTime()));
        String format = context.getString(R.string.weibosdk_demo_token_to_string_format_1);
        String message = String.format(format, tokenInfo.getToken(), date);
        if (hasExisted) {
            message = context.getString(R.string.weibosdk_demo_token_has_existed) + "\n" + message;
        }

    }


    static {
        genderCodes.put("m", 0);
        genderCodes.put("f", 1);
    }

    /**
     * Any other value, including null, maps to 2. For example "f" gives 1 and "n" gives 2.
     */
    private Integer toGenderCode(String gender) {
        return genderCodes.containsKey(gender) ? genderCodes.get(gender) : 2;
    }

    /**
     * ssoHandler stays null until login has run, so results that arrive earlier are ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            MainApplication.log("requestCode=" + requestCode + " resultCode" + resultCode + "data ==" + data);
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }

    private class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            // only the keys are logged, the bundle holds the access token
            MainApplication.log("budle === " + values.keySet());
            // The token is parsed from the bundle the SDK returns. When it is not valid, the
            // bundle may hold only an authorization code, and the failure toast shows that code.
            tokenInfo = Oauth2AccessToken.parseAccessToken(values);
            if (tokenInfo.isSessionValid()) {
                showTokenInfo(false);
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(context.getApplicationContext(), tokenInfo);
                Toast.makeText(context, R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();
            } else {
                String code = values.getString("code");
                String message = context.getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                return;
            }
            // The profile request runs off the calling thread. getUid must be numeric, or
            // parseLong throws inside this thread.
            new Thread(new Runnable() {
                public void run() {
                    UsersApi userServiceApi = new UsersApi(context, "YOUR_WEIBO_APP_KEY", tokenInfo);
                    userServiceApi.show(Long.parseLong(tokenInfo.getUid()), new UserInfoListener());
                }
            }).start();
        }

        @Override
        public void onCancel() {
            Toast.makeText(context, R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            MainApplication.log(e.getMessage());
            Toast.makeText(context, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    private class UserInfoListener implements com.sina.weibo.sdk.net.RequestListener {

        @Override
        public void onComplete(String response) {
            JSONObject json;
            try {
                // idstr, name, avatar_hd and gender must all be present. A missing one throws
                // JSONException, which is caught below, so no register request is sent.
                json = new JSONObject(response);
                String idstr = json.getString("idstr");
                String name = json.getString("name");
                String avatarHd = json.getString("avatar_hd");
                String gender = json.getString("gender");
                MainApplication.log("idstr + " + idstr + "==name==" + name + "==avatarHd==" + avatarHd);
                User user = PreferencesUtils.getInstance().getUser();

                Map<String, Object> params = new HashMap<>();
                params.put("type", "weibo");
                // uid is the id of the user already stored locally, while key carries the Weibo
                // uid. getUser must return a non-null user here.
                params.put("uid", user.getId());
                params.put("userName", name);
                params.put("userImage", avatarHd);
                params.put("userGender", toGenderCode(gender));
                params.put("key", tokenInfo.getUid());

                Map<String, Object> deviceInfo = AppConfigManager.getDeviceInfo(context.getApplicationContext());
                // putAll overwrites any entry above whose key also appears in the device info.
                params.putAll(deviceInfo);
                HttpRequest.request(1, loginCallback, "http://203.0.113.10:9090/welriria/app/register/self/third/202", params,
                        JsonParser.getJavaType(User.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {

        }
    }

    /**
     * Handles the register reply. Both success paths end in saveLoginUser.
     */
    ResponseCallback<User> loginCallback = new ResponseCallback() {

        @Override
        public void success(Object obj) {
            saveLoginUser((User) obj);
        }

        @Override
        public void handleResponse(String backMessage, JavaType type) {
            ObjectNode objectNode = JsonParser.parseObjectNode(backMessage);
            // Only a reply whose code field prints as 200 is parsed, and its content node becomes
            // the User. Anything else, including text that does not parse, goes to fail.
            if (objectNode != null && "200".equals(objectNode.get("code").toString())) {
                MainApplication.log("===res===" + objectNode.get("content").toString());
                saveLoginUser((User) JsonParser.parseValue(objectNode.get("content").toString(),
                        JsonParser.getJavaType(User.class)));
            } else {
                fail(400, "");
            }
        }

        // The order matters: the user is stored and marked as logged in before LoginBack is
        // posted, so subscribers read the new state. An exception in any step is caught and
        // printed, and the steps after it are skipped.
        public void saveLoginUser(User user) {
            MainApplication.log("===res===" + user.toString());
            try {
                PushIdUploader.uploadPushId(user, context);
                PreferencesUtils.getInstance().setUser(user);
                PreferencesUtils.getInstance().setLogin();
                EventBus.getDefault().post(new LoginBack(1, user));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void fail(int code, String message) {
            // code and message are ignored, so every failure shows the same toast.
            Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
        }
    };
}

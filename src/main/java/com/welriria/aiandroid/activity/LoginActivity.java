/*
 * Login screen that offers three routes: the phone sign-up screen, a WeChat authorization request,
 * and Weibo single sign-on. On the Weibo route, loginWeiBo builds the SsoHandler and starts
 * authorization. The result returns through onActivityResult into WeiboAuthCallback, which saves
 * the token and fetches the profile on a background thread. WeiboUserInfoListener and the ShareSDK
 * onComplete both post name, avatar and key to the platform login endpoint with userHandler.
 * userHandler turns a code-200 reply into a User, uploads the push id, stores the user and opens
 * HomeActivity or MoreInfoActivity depending on the user's tags.
 */
package com.welriria.aiandroid.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;

import cn.fanjie.com.cjvolley.RequestCallback;
import cn.fanjie.com.cjvolley.RequestManager;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.network.HttpRequest;
import com.welriria.aiandroid.network.ResponseCallback;
import com.welriria.aiandroid.model.User;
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
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import weibo.openapi.UsersApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

    /**
     * These three fields are filled by LoginActivity$$ViewBinder.bind, and init dereferences them,
     * so binding has to have happened before init runs.
     */
    @Bind(R.id.ll_sign_in)
    LinearLayout mLlSignIn;
    @Bind(R.id.ll_wechat)
    LinearLayout mLlWechat;
    @Bind(R.id.ll_weibo)
    LinearLayout mLlWeibo;


    /**
     * Created and registered in init, used by weixinAuth, then detached and nulled in onDestroy.
     */
    private IWXAPI api;

    String mWeiboCode;
    private AuthInfo mAuthInfo;//新浪微博信息配置
    private Oauth2AccessToken mAccessToken;//新浪微博授权令牌
    private SsoHandler mSsoHandler;//新浪微博授权客户端

    /**
     * Loaded from the com_weibo_sdk_android preferences each time initWBSDK runs.
     */
    private String token;


  /**
   * These three fields are set together by the ShareSDK onComplete callback from the result map.
   */
  private String weiboimg;

  private String weibokey;

  private String weiboname;

    @Override
  public void onComplete(Platform  platform,int action, HashMap<String, Object> res ) {


    // The avatar_hd, name and id keys of the ShareSDK result map become userImage, userName and
    // key in the login request.
    weiboimg = res.get("avatar_hd").toString();

        weiboname = res.get("name").toString();
    weibokey  =res.get("id").toString();
      HashMap<String,Object> param = new HashMap<>();
      param.put("type","weibo");
      param.put("userName", weiboname);
      param.put("userImage", weiboimg);
      param.put("key",weibokey);
      // Method code 1 with a User JavaType; userHandler receives the reply.
      HttpRequest.request(1, userHandler,"http://203.0.113.10:9090/api/app/platformLogin", param,
          JsonParser.getJavaType(User.class));
    }

  @Override
  protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    // ShareSDK and the WeChat API are set up before the click listeners are attached, so a WeChat
    // click always finds api ready.
    ShareSDK.initSDK(getApplicationContext());
    api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
    api.registerApp("YOUR_WECHAT_APP_ID");

    mLlSignIn.setOnClickListener(this);
        mLlWechat.setOnClickListener(this);
        mLlWeibo.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Each button routes by view id to its login path; any other id is ignored.
        switch (view.getId()) {
            case R.id.ll_sign_in:
          loginPhone();
                break;
            case R.id.ll_wechat:
          weixinAuth();
                break;
            case R.id.ll_weibo:
          loginWeiBo();
                break;

            default:
                break;
        }
    }

    //手机号登录
    private void loginPhone(){
        Log.e("login", "loginPhone");
        Intent intent = new Intent();
        // SignUpActivity receives action=signUp as an extra.
        intent.putExtra("action", "signUp");
        intent.setClass(this, SignUpActivity.class);
        startActivity(intent);
    }

    //微信登录
    private void weixinAuth() {
      SendAuth.Req req = new SendAuth.Req();

      // snsapi_userinfo asks WeChat for permission to read the user's profile, and the state
      // string is sent back with WeChat's response.
      req.scope = "snsapi_userinfo";
      req.state = "aiandroid";
//第三方向微信终端发送一个SendAuth.Req消息结构
      MainApplication.log("req=====" + req.toString());
      api.sendReq(req);

    }

    //微博登录
    private void loginWeiBo(){

            // Runs before every authorize call, so each click builds a fresh AuthInfo and
            // SsoHandler; authorize would fail on a null mSsoHandler otherwise.
            initWBSDK();
             mSsoHandler.authorize(new WeiboAuthCallback());


    }


    private void initWBSDK(){
        //PREPARE FOR WEIBO LOGIN
        /**
         * 创建微博授权认证信息
         * context 授权的上下文
         * appKey 申请微博平台应用时分配的AppKey
         * redirectUrl 微博授权登录页面的回调地址
         * scope 所申请接口的scope权限
         */
        mAuthInfo = new AuthInfo(getApplicationContext(), "YOUR_WEIBO_APP_KEY", "http://www.baidu.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        /**
         * 创建微博授权客户端,初始化SsoHandler
         */
        mSsoHandler = new SsoHandler(LoginActivity.this, mAuthInfo);
        /**
         * 读取本地保存的微博令牌
         */
        SharedPreferences prefs = getSharedPreferences("com_weibo_sdk_android", MODE_APPEND);
        String uid = prefs.getString("uid", "");//获取uid
        token = prefs.getString("access_token", "");//获取Token
        mAccessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
        // A saved token that is still valid is reported with hasExisted true; authorization still
        // proceeds afterwards.
        if (mAccessToken.isSessionValid()) {
            updateTokenView(true);
        }

    }


    //生成令牌信息文本
    private void updateTokenView(boolean hasExisted) {
        // The expiry time in milliseconds is rendered with the yyyy/MM/dd HH:mm:ss pattern in the
        // default locale, then substituted with the token into the format string.
        String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date(mAccessToken.getExpiresTime()));
        String format = getString(R.string.weibosdk_demo_token_to_string_format_1);
        String message = String.format(format, mAccessToken.getToken(), date);
        if (hasExisted) {
            message = getString(R.string.weibosdk_demo_token_has_existed) + "\n" + message;
        }

    }

    /**
     * 微博认证授权回调类。
     */
    private class WeiboAuthCallback implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            MainApplication.log("budle === "+values.keySet().toString());
            // The token is rebuilt from the bundle the SSO flow returned.
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
                updateTokenView(false);
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(getApplicationContext(), mAccessToken);
                Toast.makeText(LoginActivity.this, R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();

            } else {
                // On an invalid session the failure toast shows any returned code, and the return
                // skips the profile fetch.
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
                return;
            }


            // The profile request runs off the main thread; Long.parseLong requires the token's
            // uid to be numeric.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UsersApi mUsersAPI = new UsersApi(LoginActivity.this, "YOUR_WEIBO_APP_KEY", mAccessToken);
                    long uid = Long.parseLong(mAccessToken.getUid());
                    // The user profile response is delivered to WeiboUserInfoListener.
                    mUsersAPI.show(uid, new WeiboUserInfoListener());
                }
            }).start();

        }

        @Override
        public void onCancel() {
            Toast.makeText(LoginActivity.this, R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(LoginActivity.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    private class WeiboUserInfoListener implements RequestListener{

        @Override
        public void onComplete(String response) {
            //解析获取到的JSON数据，具体字段参见微博平台说明
            try {
                // getString throws JSONException if idstr, name or avatar_hd is absent; the catch
                // prints it and no login request is sent.
                JSONObject jsonObject=new JSONObject(response);
                String uid=jsonObject.getString("idstr");
                String nickname=jsonObject.getString("name");
                String imgUrl=jsonObject.getString("avatar_hd");

                //打印结果
                MainApplication.log("idstr + "+uid+"==name=="+nickname+"==avatarHd=="+imgUrl);
                HashMap<String,Object> param = new HashMap<>();
                param.put("type","weibo");
                param.put("userName", nickname);
                param.put("userImage", imgUrl);
                // The key comes from the token's uid rather than the parsed idstr.
                param.put("key",mAccessToken.getUid());
                HttpRequest.request(1, userHandler,"http://203.0.113.10:9090/api/app/platformLogin", param,
                        JsonParser.getJavaType(User.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onWeiboException(WeiboException e) {

        }
    }

    //上传极光推送id
    private void upJPushId(User user) {
      // The JPush registration id and the user id, as a string, are posted with method code 0.
      Map<String, String> params = new HashMap<>();
    String jpushid = JPushInterface.getRegistrationID(getApplicationContext());
      params.put("jpushid", jpushid);
      params.put("uid", user.getId() + "");
      Log.e("JPush", "jpushid:" + jpushid + ",uid:" + user.getId());
      RequestManager.getInstance().request(0,
          "http://203.0.113.10:9090/api/app/updatePushId", params,
          new RequestCallback() {
            @Override
            protected void onSuccess(Object result) {
              // The reply is cast to String and passed to a handler with an empty body; errors are
              // ignored too.
              handlePushIdResult((String) result);
            }

            protected void handlePushIdResult(String result) {
            }

            @Override
            protected void onError(Exception error) {

            }
          });
    }

    //login result callback
  ResponseCallback<User> userHandler = new ResponseCallback<User>() {

    @Override
    public void success(User user) {
      handleLoginSuccess(user);
    }

    @Override
    public void handleResponse(String text, JavaType type) {
      ObjectNode res = JsonParser.parseObjectNode(text);
      // Jackson's toString of a numeric node gives 200 without quotes, so {"code":200} matches.
      // {"code":"200"} renders as "\"200\"" and goes to fail.
      if (res != null && "200".equals(res.get("code").toString())) {
        MainApplication.log("===res===" + res.get("content").toString());
        // The content node is serialized back to text and parsed again as a User.
        handleLoginSuccess((User) JsonParser.parseValue(res.get("content").toString(), JsonParser.getJavaType(User.class)));
      } else {
        // Any non-200 reply, or an unparsable one, ends in the generic login-failed toast.
        fail(400, "");
      }
    }

    @Override
    public void fail(int code, String msg) {

      Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
    }

    // The steps run in order: push id upload, store the user, mark as logged in, then navigate.
    // Any exception is printed, and navigation after it is skipped.
    public void handleLoginSuccess(User user) {
      try {
        upJPushId(user);
        PreferencesUtils.getInstance().setUser(user);
        PreferencesUtils.getInstance().setLogin();

        Intent intent = new Intent();

        MainApplication.log("======Login======"+user.getUserTags().isEmpty());

        // A non-null, non-empty tag list leads to HomeActivity; otherwise the user is sent to
        // MoreInfoActivity.
        if(user.getUserTags()!=null&&!user.getUserTags().isEmpty()){
          intent.setClass(LoginActivity.this, HomeActivity.class);
          LoginActivity.this.startActivity(intent);
        }else {
          intent.setClass(LoginActivity.this, MoreInfoActivity.class);
          LoginActivity.this.startActivity(intent);
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };

    /**
     * ShareSDK errors produce no feedback to the user.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }



    @Override
    protected void onPause() {
        super.onPause();
        Log.e("===LoginActivity===", "onPause: ", null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("===LoginActivity===", "onStop: ", null);
    }

    /**
     * The Weibo client hands its authorization back through the activity result. Forwarding it to
     * SsoHandler is what triggers WeiboAuthCallback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO 授权回调
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets result code 111, finishes, and consumes the event; every other key falls
        // through to the default handling.
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(111);
            finish();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    public void onBackPressed() {
        // Sets the same result code 111 as onKeyDown before finishing.
        setResult(111);
        finish();
        super.onBackPressed();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("===LoginActivity===", "onDestroy: ", null);
        // The WeChat API is detached before the SDK objects and userHandler are dropped.
        api.detach();

        api = null;
        mAuthInfo = null;
        mAccessToken = null;
        mSsoHandler = null;
        userHandler = null;
        System.gc();
    }




}

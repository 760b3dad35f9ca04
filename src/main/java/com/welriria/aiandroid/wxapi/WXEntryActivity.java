/*
 * Handles the WeChat SDK callback for a login request and turns a granted auth code into an app
 * login. onCreate and onNewIntent pass the incoming intent to the SDK, which calls onResp. For an
 * accepted SendAuth response it chains three requests: exchange the code for an access token and
 * openid, fetch the WeChat profile with them, then post that profile with the stored user's id and
 * device info to the app server. userHandler parses the server reply, stores the returned user and
 * posts a LoginBack event. A failure before the server step opens AIMessageActivity with status -1
 * and closes this screen.
 */
package com.welriria.aiandroid.wxapi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.fanjie.com.cjvolley.RequestCallback;
import cn.fanjie.com.cjvolley.RequestManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.activity.AIMessageActivity;
import com.welriria.aiandroid.network.HttpRequest;
import com.welriria.aiandroid.network.ResponseCallback;
import com.welriria.aiandroid.model.City;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.model.eventbusmodel.LoginBack;
import com.welriria.aiandroid.util.AppConfigManager;
import com.welriria.aiandroid.util.JsonParser;
import com.welriria.aiandroid.util.PreferencesUtils;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.weixin.a.i;
import com.umeng.weixin.callback.WXCallbackActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信回调
 */
public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    public static final   String WXLOGINSUCCESS = "success";
    private IWXAPI api;
    /**
     * Profile values from the userinfo reply, written by the nested callback before the server
     * request is built.
     */
    int sex;
    String userName;
    String image;
    String accessToken;
    String openId;
    String unionid;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        // The SDK instance must exist before handleIntent and onNewIntent use it; handleIntent
        // dispatches the launching intent to onReq or onResp.
        api = WXAPIFactory.createWXAPI(this.getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");     //注册appId
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void a(i response) {
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        Log.e("wx", "req");
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only auth responses are handled; any other response type is ignored and the activity
        // stays open.
        if (resp instanceof SendAuth.Resp) {
            // One intent is built here and captured by every failure branch below. Each branch
            // adds status -1, starts AIMessageActivity and finishes.
            final Intent intent = new Intent();
            intent.setClass(WXEntryActivity.this,AIMessageActivity.class);
            Log.e("errCode",resp.errCode+"");
            // Zero is the SDK's success code; every other value takes the failure branch.
            if (resp.errCode==0){
                String url =
                        "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                                + "YOUR_WECHAT_APP_ID"
                                + "&secret="
                                + "YOUR_WECHAT_APP_SECRET"
                                + "&code="
                                + ((SendAuth.Resp) resp).code
                                + "&grant_type=authorization_code";
                StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        final ObjectNode node = JsonParser.parseObjectNode(response);
                        // A reply lacking either field is handled like a network failure.
                        if (!node.hasNonNull("access_token") || !node.hasNonNull("openid")) {
                            //微信登录失败
                            intent.putExtra("status",-1);
                            startActivity(intent);
                            finish();
                            return;
                        }
                        accessToken = node.get("access_token").asText();
                        openId = node.get("openid").asText();
                        Log.e("openid",openId);
                        String POST_URL =
                                "https://api.weixin.qq.com/sns/userinfo" + "?access_token=" + accessToken + "&openid=" + openId;
                        StringRequest stringRequest =
                                new StringRequest(POST_URL, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        // StringRequest decodes the body as ISO-8859-1 when the
                                        // response names no charset. That charset maps each byte
                                        // to one char, so getBytes restores the raw bytes, which
                                        // are then decoded as UTF-8 so multi-byte text such as
                                        // nicknames reads correctly.
                                        try {
                                            //解决中文乱码问题
                                            response = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                        MainApplication.log(response);
                                        ObjectNode node = JsonParser.parseObjectNode(response);
                                        Log.e("WXEntryActivity===", "onResponse: " + node.toString(), null);
                                        // Missing or JSON-null profile fields fall back to empty
                                        // text, and a missing sex to 2, through the helpers below.
                                        unionid = asText(node, "unionid");
                                        image = asText(node, "headimgurl");
                                        userName = asText(node, "nickname");
                                        sex = asInt(node, "sex");
                                        HashMap<String, Object> map = new HashMap<>();
                                        // The bind request uses the id of the user already saved
                                        // in preferences, so a user must be stored before this
                                        // callback runs.
                                        User user = PreferencesUtils.getInstance().getUser();
                                        map.put("type", "wechat");
                                        map.put("uid", user.getId());
                                        map.put("key", unionid);
                                        map.put("userName", userName);
                                        map.put("userImage", image);
                                        map.put("userGender", sex);
                                        // Device details are merged last, so any key they share
                                        // with the entries above overwrites it.
                                        map.putAll(AppConfigManager.getDeviceInfo(getApplicationContext()));
                                        // The server reply is routed to userHandler.handleResponse
                                        // rather than to the intent-based branches above.
                                        HttpRequest.request(Request.Method.POST, userHandler, "http://203.0.113.10:9090/api/app/register/self/third/202", map, JsonParser.getJavaType(User.class));
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(final VolleyError error) {
                                        intent.putExtra("status",-1);
                                        startActivity(intent);
                                        finish();
                                    }

                                }
                                );
                        HttpRequest.addRequest(stringRequest);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        intent.putExtra("status",-1);
                        startActivity(intent);
                        finish();
                    }

                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> header = new HashMap<>();
                        header.put("Content-Type", "application/json;charset=utf-8");
                        return super.getHeaders();

                    }
                };
                // Queues the token exchange; the profile request is only queued from its success
                // callback, so the two always run in order.
                HttpRequest.addRequest(stringRequest);
            }else {
                intent.putExtra("status",-1);
                startActivity(intent);
                finish();
            }
        }
    }
    /**
     * Reads an integer field, returning 2 when it is absent or JSON null.
     */
    private int asInt(ObjectNode node, String field) {
        return asInt(node, field, 2);

    }

    private int asInt(ObjectNode node, String field, int defaultValue) {
        return node.hasNonNull(field) ? node.get(field).asInt() : defaultValue;
    }

    /**
     * Reads a text field, returning an empty string when it is absent or JSON null.
     */
    private String asText(ObjectNode node, String field) {
        return asText(node, field, "");
    }

    private String asText(ObjectNode node, String field, String defaultValue) {
        return node.hasNonNull(field) ? node.get(field).asText() : defaultValue;
    }

    /**
     * Receives the server's reply to the third-party registration; handleResponse decides the
     * outcome and calls success or fail itself.
     */
    ResponseCallback<User> userHandler = new ResponseCallback<User>() {
        @Override
        public void success(User object) {
            // The user is saved and marked logged in before LoginBack is posted, so the stored
            // user is already updated when the event goes out.
            try {
                MainApplication.log("weixing===="+object.toString());
                PreferencesUtils.getInstance().setUser(object);
                PreferencesUtils.getInstance().setLogin();
                EventBus.getDefault().post(new LoginBack(2,object));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void fail(int code, String message) {

        }

        @Override
        public void handleResponse(String response, JavaType javaType) {
            final ObjectNode node = JsonParser.parseObjectNode(response);
            // A null parse result is reported as failure 400.
            if (node == null) {
                fail(400, "");
                return;
            }
            // toString keeps JSON syntax, so only a numeric 200 matches; a string value would
            // include its quotes and take the failure branch.
            String code = node.get("code").toString();
            if ("200".equals(code)) {
                // The user is read from the content field, re-serialized and parsed into a User.
                User object = JsonParser.parseValue(node.get("content").toString(), JsonParser.getJavaType(User.class));
                MainApplication.log("weixing===="+response);
                success(object);
            } else {
                //微信登录失败
                fail(400, "");
            }
        }
    };
    /**
     * 检测城市信息
     */
    private void checkCityInfo(User user) {
        HashMap<String,Object> params = new HashMap<>();
        City city = PreferencesUtils.getInstance().getCity();
        if (!city.getProviceCode().equals(user.getUserGender()) || !city.getCityCode().equals(user.getCityCode())){
            //地址信息不一致
            params.put("uid",user.getId()+"");
            // Null codes are sent as empty strings.
            params.put("proviceCode",city.getProviceCode()==null?"":city.getProviceCode());
            params.put("cityCode",city.getCityCode()==null?"":city.getCityCode());
            RequestManager.getInstance().request(Request.Method.GET, "http://203.0.113.10:9090/api/app/updateUserArea", params, new RequestCallback<JSONObject>() {
                @Override
                protected void onSuccess(JSONObject result) {
                    try {
                        int code = result.getInt("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onError(Exception e) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        api.detach();
        api = null;
        a = null;
        System.gc();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent. handleIntent then sends it to onReq or
        // onResp as onCreate does, because when this activity is reused, later callbacks arrive
        // here rather than through onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
}

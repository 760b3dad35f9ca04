/*
 * Starts a WeChat login: it sets up the SDKs, then asks the WeChat app for user-info
 * authorization.
 */
package com.welriria.aiandroid.Operator;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

import com.welriria.aiandroid.MainApplication;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatLoginHelper {

    private IWXAPI api;
    private Context context;

    /**
     * Registration must come first, because sendAuthRequest uses the api object that
     * registerWeChat creates.
     */
    public void login(Context context){
        this.context = context;
        registerWeChat();
        sendAuthRequest();
    }


    /**
     * 发送登录请求
     */
    private void sendAuthRequest() {

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns this state value with its reply, so the reply can be matched to this
        // request.
        req.state = "aiandroid";
        MainApplication.log("req=====" + req.toString());
        api.sendReq(req);
    }

    /**
     * 注册WeChat
     */
    private void registerWeChat() {
        ShareSDK.initSDK(context.getApplicationContext());

        // Creating the API and registering it both use the same app id.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}

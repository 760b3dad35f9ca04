// Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk). WeChat sign-in is an outside
// service: the stand-in WeChat app answers a SendAuth.Req by opening <package>.wxapi.WXEntryActivity
// with its answer, as WeChat does. The answer is cancelled unless a test or run has called
// answerNextAuth(code) first; that call answers the next authorisation only.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public final class WXAPIFactory {
    /** WeChat's "user cancelled" error code, the default answer. */
    public static final int ERR_USER_CANCEL = -2;

    static final String EXTRA_ERR_CODE = "wxapi_errCode";
    static final String EXTRA_CODE = "wxapi_code";

    private static String nextAuthCode;

    private WXAPIFactory() {
    }

    /** Own call: the next authorisation is granted with this code (null: cancelled). */
    public static synchronized void answerNextAuth(String code) {
        nextAuthCode = code;
    }

    private static synchronized String takeAuthCode() {
        String code = nextAuthCode;
        nextAuthCode = null;
        return code;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    /**
     * checkSignature is ignored here; the WeChat SDK uses it to decide whether to check the WeChat
     * app's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext(), appId);
    }

    private static final class Api implements IWXAPI {
        private Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (context == null || appId == null || !appId.equals(this.appId)) {
                return false;
            }
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Unlike WeChat's SDK, any request but a sign-in fails here.
            if (context == null || !(req instanceof SendAuth.Req)) {
                return false;
            }
            String code = takeAuthCode();
            Intent answer = new Intent();
            answer.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            answer.putExtra(EXTRA_ERR_CODE, code == null ? ERR_USER_CANCEL : 0);
            answer.putExtra(EXTRA_CODE, code);
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (context == null || intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
            resp.code = intent.getStringExtra(EXTRA_CODE);
            handler.onResp((BaseResp) resp);
            return true;
        }

        @Override
        public void detach() {
            context = null;
        }
    }
}

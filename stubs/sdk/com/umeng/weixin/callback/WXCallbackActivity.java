// Stand-in for Umeng's WXCallbackActivity, the base of the app's wxapi/WXEntryActivity. Umeng's own
// WeChat share answers never arrive here (the share stand-in keeps shares), so a is null and a(i) is
// a hook that the stand-in does not call.
package com.umeng.weixin.callback;

import android.app.Activity;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.weixin.a.i;

public class WXCallbackActivity extends Activity {
    /** Umeng's handle on WeChat. */
    protected IWXAPI a;

    public void a(i response) {
    }
}

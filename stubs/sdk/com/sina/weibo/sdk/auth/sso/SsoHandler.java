// Stand-in for the Sina Weibo SDK's SsoHandler. Weibo sign-in is an outside service: authorize()
// answers cancelled unless a test or run has called answerNextAuthorize(...) first; that call
// answers the next authorisation only. The answer reaches the listener on the main thread.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    private static Bundle nextAnswer;

    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /** Own call: the next authorisation is granted to this user with this token, valid expiresInSeconds. */
    public static synchronized void answerNextAuthorize(String uid, String accessToken, long expiresInSeconds) {
        Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("access_token", accessToken);
        values.putString("expires_in", String.valueOf(expiresInSeconds));
        nextAnswer = values;
    }

    private static synchronized Bundle takeAnswer() {
        Bundle values = nextAnswer;
        nextAnswer = null;
        return values;
    }

    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = takeAnswer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (values == null) {
                    listener.onCancel();
                } else {
                    listener.onComplete(values);
                }
            }
        });
    }

    /** The stand-in answers in authorize() and opens no Weibo screen, so no activity result is its own. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}

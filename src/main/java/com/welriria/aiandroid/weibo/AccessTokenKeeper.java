/*
 * Saves and restores a Weibo Oauth2AccessToken in SharedPreferences. writeAccessToken stores the
 * uid, the token and the absolute expiry time. readAccessToken turns the stored expiry back into
 * the seconds remaining, which is the expires_in value that Oauth2AccessToken.parseAccessToken
 * takes.
 */
package com.welriria.aiandroid.weibo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in the preferences "com_weibo_sdk_android" (keys uid, access_token,
 * expires_time), which LoginActivity and WeiboLoginHelper also read.
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // A null context or token writes nothing.
        if (context == null || token == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND).edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.putLong("expires_time", token.getExpiresTime());
        // apply writes to disk asynchronously, but a read in the same process right after it
        // already sees the new values.
        editor.apply();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        Bundle values = new Bundle();
        values.putString("uid", prefs.getString("uid", ""));
        values.putString("access_token", prefs.getString("access_token", ""));
        // Stored expiry minus now, in seconds: an expiry 3,600,000 ms ahead gives 3600. With
        // nothing stored, the default 0 gives a large negative count, which describes an already
        // expired token.
        long expiresIn = (prefs.getLong("expires_time", 0) - System.currentTimeMillis()) / 1000;
        values.putString("expires_in", String.valueOf(expiresIn));
        return Oauth2AccessToken.parseAccessToken(values);
    }
}

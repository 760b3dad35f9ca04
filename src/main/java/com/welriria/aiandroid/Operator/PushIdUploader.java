/*
 * Sends the device's JPush registration id and the user's id to the app server so pushes can reach
 * this user.
 */
package com.welriria.aiandroid.Operator;

import android.content.Context;
import android.util.Log;

import cn.fanjie.com.cjvolley.RequestCallback;
import cn.fanjie.com.cjvolley.RequestManager;
import cn.jpush.android.api.JPushInterface;

import com.welriria.aiandroid.model.User;

import java.util.HashMap;
import java.util.Map;

public class PushIdUploader {

    public static void uploadPushId(User user,Context context){

        Map<String, String> paramsMap = new HashMap<>();
        // Reads the id from the application context.
        String pushId  = JPushInterface.getRegistrationID(context.getApplicationContext());

        paramsMap.put("jpushid", pushId);
        paramsMap.put("uid", "" + user.getId());
        Log.e("JPush","jpushid:" + pushId +",uid:" + user.getId());
        // Any reply is cast to String and passed to handleResponse, which does nothing with it;
        // errors are ignored.
        RequestManager.getInstance().request(0, "http://203.0.113.10:9090/api/app/updatePushId", paramsMap, new RequestCallback() {
            @Override
            protected void onSuccess(Object jo) {
                handleResponse((String) jo);
            }

            @Override
            protected void onError(Exception e) {
            }

            protected void handleResponse(String response) {
            }
        });
    }
}

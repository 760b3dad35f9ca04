/*
 * Sends the user's id, push registration id and current province and city to a server once a
 * location fix arrives. uploadInfo reads the two ids at once, registers a listener with
 * LocationDispatcher, then starts location. On the fix, the listener posts the data, parses the
 * reply with Gson into UpdateInfoModel for the optional callback, unregisters itself and stops
 * location.
 */
package com.welriria.aiandroid.util;

import cn.fanjie.com.cjvolley.RequestCallback;
import cn.fanjie.com.cjvolley.RequestManager;
import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.listener.LocationListener2;
import com.welriria.aiandroid.listener.LocationDispatcher;
import com.welriria.aiandroid.listener.ResultCallback;
import com.welriria.aiandroid.model.UpdateInfoModel;

import java.util.HashMap;
import java.util.Map;

public class UploadInfoHelper {
    private long userId;
    private String jpushId;
    private String province;
    private String city;

    private UploadInfoHelper() {
    }

    private static final class InstanceHolder {
        private static final UploadInfoHelper instance = new UploadInfoHelper();
    }

    public static UploadInfoHelper getInstance() {
        return InstanceHolder.instance;
    }

    public void uploadInfo(final MainApplication application, final ResultCallback<UpdateInfoModel> callback) {
        // Kept in singleton fields, so a second call before the fix replaces the values the
        // pending listener will send.
        userId = PreferencesUtils.getInstance().getUser().getId();
        jpushId = JPushInterface.getRegistrationID(application);
        LocationDispatcher.getInstance().addListener(new LocationListener2() {
            @Override
            public void onLocationReceived(BDLocation location) {
                city = location.getAddress().city;
                province = location.getAddress().province;
                Map<String, String> params = new HashMap<>();
                params.put("uid", userId + "");
                params.put("jpushId", jpushId);
                params.put("province", province);
                params.put("city", city);
                // All parameters are strings, and the long id is turned into text by
                // concatenation.
                RequestManager.getInstance().request("http://203.0.113.10:9090/api/app/updateJpushIdAndLocation", params, new RequestCallback() {
                    @Override
                    protected void onSuccess(Object o) {
                        // The result is cast to String, so a result of any other type would throw
                        // ClassCastException.
                        onResponse((String) o);
                    }

                    protected void onResponse(String response) {
                        UpdateInfoModel infoModel = GsonUtils.getInstance().fromJson(response, UpdateInfoModel.class);
                        // With a null callback the parsed result is simply discarded.
                        if (callback != null)
                            callback.onSuccess(infoModel);
                    }

                    @Override
                    protected void onError(Exception e) {
                        if (callback != null)
                            callback.onFailure(e);
                    }
                });
                // Unregisters after the first fix so later fixes do not send again.
                LocationDispatcher.getInstance().removeListener(this);
                application.stopLocation();
            }
        });
        // Location starts only after the listener is registered, so a fix passed through the
        // dispatcher has a receiver.
        application.startLocation();
    }

}

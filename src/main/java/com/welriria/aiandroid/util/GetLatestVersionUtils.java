/*
 * Starts a version check. The current version name and the UMENG_CHANNEL metadata value go into a
 * parameter map. That map, the fixed endpoint URL and CustomVersionDialogActivity are set on
 * checkVersionBuilder, which is sent to GetLatestVersionService as an intent extra, and the
 * service does the rest.
 */
package com.welriria.aiandroid.util;

import android.content.Context;
import android.content.Intent;

import com.allenliu.versionchecklib.d_2;
import com.allenliu.versionchecklib.e_2;
import com.welriria.aiandroid.activity.CustomVersionDialogActivity;
import com.welriria.aiandroid.getlatestversion.GetLatestVersionService;
import com.lzy.okgo.i.b_2;

import java.util.HashMap;
import java.util.Map;

public class GetLatestVersionUtils {

    private static final String VERSION_URL = "http://203.0.113.10:9090" +
            "/example/app/andriod/versionControl";

    //检查最新版本
    public static void checkLatestVersion(Context context) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("currentVersion", AppConfigManager.getAppVersionName(context));
        paramsMap.put("gainChannel", AppConfigManager.getMetaData(context, "UMENG_CHANNEL"));
        b_2 params = new b_2();
        params.a(paramsMap, false);
        e_2 checkVersionBuilder = new e_2()
                .a(d_2.GET)
                .a(params)
                .a(VERSION_URL)
                //设置自定义升级对话框界面
                .a(CustomVersionDialogActivity.class);
        //开启服务获取最新版本
        Intent intent = new Intent(context, GetLatestVersionService.class);
        // This putExtra overload compiles only if the builder type is Serializable or Parcelable.
        // The service must read the same "VERSION_PARAMS_KEY" key.
        intent.putExtra("VERSION_PARAMS_KEY", checkVersionBuilder);
        context.startService(intent);
    }
}

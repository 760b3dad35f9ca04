/*
 * Static helpers that read this app's own package details through PackageManager: the installed
 * version name, one string from the manifest's application meta-data, and a small map describing
 * the device. getDeviceInfo calls getAppVersionName, so a failed lookup there appears as a null
 * "appVersion" value.
 */
package com.welriria.aiandroid.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AppConfigManager {
    /**
     * Looks up this app's own package; on NameNotFoundException the trace is printed and null is
     * returned, so callers must allow a null version.
     */
    public static String getAppVersionName(Context context) {
        String versionName = null;
        try {
            versionName = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns null for a null context, an empty key, a missing PackageManager or ApplicationInfo,
     * absent meta-data, a failed lookup, or a key not stored as a string.
     */
    public static String getMetaData(Context context, String key) {  
        String value = null;  
        if (context == null || TextUtils.isEmpty(key)) {  
            return value;  
        }  
  
        try {  
            ApplicationInfo app = null;  
            PackageManager packageManager = context.getPackageManager();  
            if (packageManager == null) {  
                return value;  
            }  
            app = packageManager.getApplicationInfo(context.getPackageName(),  
                    PackageManager.GET_META_DATA);  
            if (app == null) {  
                return value;  
            }  
  
            Bundle bundle = app.metaData;  
  
            if (bundle != null)  
                value = bundle.getString(key);  
        } catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();  
        }  
        return value;  
	}

    public static Map<String, Object> getDeviceInfo(Context context) {
        String OSName = "android";
        String deviceModel = Build.MODEL;
        String deviceBand = Build.BRAND;
        String SDK_INT = "" + Build.VERSION.SDK_INT;
        String appName = AppConfigManager.getAppVersionName(context);

        Map<String, Object> map = new HashMap<>();
        // Spaces are removed from the model only, e.g. brand "abc" and model "Phone 5 Pro" give
        // "abc_Phone5Pro".
        map.put("deviceModel", deviceBand + "_" + deviceModel.replaceAll(" ", ""));
        map.put("deviceOSName", OSName);
        map.put("deviceOSVersion", SDK_INT);
        map.put("appVersion", appName);

        return map;
    }
}

/*
 * Collects the device, app and network fields sent with every ad request. buildParams returns a
 * new map on each call, filled from the device, network, package and location helpers, with the
 * app id set through setAppId. An exception while filling stops further entries, so the map may
 * hold only the fields added before the failure.
 */
package com.dorlavan.adsdk.protocol;

import android.content.Context;

import com.dorlavan.adsdk.util.DeviceInfo;
import com.dorlavan.adsdk.util.LocationUtil;
import com.dorlavan.adsdk.util.Logger;
import com.dorlavan.adsdk.util.NetUtil;
import com.dorlavan.adsdk.util.PackageUtils;

import java.util.HashMap;

/**
 * @Desc 公共参数
 */
public class CommonParams {
    /**
     * Null until setAppId is called; until then getAppId reports an empty string.
     */
    private static String appId = null;

    public static String getAppId() {
        if (appId == null) {
            return "";
        }
        return appId;
    }

    public static void setAppId(String Id) {
        appId = Id;
    }

    public static void prepare() {

    }

    public static HashMap<String, String> buildParams() {
        HashMap<String, String> result = new HashMap<String, String>();
        // The context supplies screen size, orientation, carrier, IMEI and display density below.
        Context context = PackageUtils.getContext();
        // set parameters according to ad api
        try {
            result.put("os", "android");
            result.put("sdkVersion", "1.0");
            result.put("ip", NetUtil.getIpAddress2());
            result.put("pakageName", PackageUtils.getPackageName2());
            result.put("appId", getAppId());
            result.put("sysVersion", DeviceInfo.getOsVersion());
            result.put("phoneBrand", DeviceInfo.getModel());
            result.put("phoneW", String.valueOf(DeviceInfo
                    .getScreenWidth(context)));
            result.put("phoneH", String.valueOf(DeviceInfo
                    .getScreenHeight(context)));
            result.put("Network", String.valueOf(NetUtil
                    .getNetworkClass()));
            // Rooted devices send "1", others "0". "Or" is "0" in portrait and "1" otherwise.
            result.put("Jailbreak", (DeviceInfo.isRooted() ? "1" : "0"));
            result.put("Or",
                    (DeviceInfo.isPortrait(context) ? "0" : "1"));
            // lat and lng are added only when a location is known, so those keys may be absent.
            if (LocationUtil.hasLocation()) {
                result.put("lat", String.valueOf(LocationUtil
                        .getLatitude()));
                result.put("lng", String.valueOf(LocationUtil
                        .getLongitude()));
            }
            result.put("Isp", DeviceInfo.getMnc(context));
            result.put("imei", DeviceInfo.getImei(context));
            // Current time in whole seconds, cast to int; e.g. 12345678 ms gives 12345.
            result.put("Ts", String.valueOf((int) (System
                    .currentTimeMillis() / 1000)));
            result.put("Ns", String.valueOf(NetUtil.getNetworkType2()));
            // Js is always sent as "0".
            result.put("Js", String.valueOf(0));
            // Display scale factor as float text, e.g. "2.0".
            result.put("Density", String.valueOf(context.getResources()
                    .getDisplayMetrics().density));
            Logger.logObject(result);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return result;
    }
}

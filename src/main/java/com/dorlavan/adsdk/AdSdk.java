/*
 * Sets up the ad SDK once per process and reports the SDK version string.
 */
package com.dorlavan.adsdk;

import android.content.Context;

import com.dorlavan.adsdk.protocol.CommonParams;
import com.dorlavan.adsdk.util.NetUtil;
import com.dorlavan.adsdk.util.PackageUtils;

public class AdSdk {
    /**
     * PackageUtils is initialised on every call, but the app id and thread pool are set up only on
     * the first call, because the flag is static.
     */
    static void init(Context appContext, String token) {
        PackageUtils.init(appContext);
        if (!initialized) {
            initialized = true;
            CommonParams.setAppId(token);
            NetUtil.initThreadPool();
        }
    }

    public static String getVersion() { 
        return "2.4.1"; 
    }

    private static boolean initialized = false;
}

/*
 * Chooses and holds the one LocationSdk used by LocationService. init builds the provider named by
 * DIOpenSDK's SDK type, first probing the classpath when that type is still SYSTEM. start and stop
 * only forward to that provider, so init must run before either.
 */
package com.garvidor.didi.openapi.location;

import android.content.Context;
import android.os.Looper;

import com.garvidor.didi.openapi.DIOpenSDK;

/**
 * 定位 代理
 */
public class LocationDelegate {
    private LocationSdk sdk;

    private boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * The checks run in sequence and each match overwrites the type. If several classes are
     * present, SOSO beats BAIDU, which beats GAODE. If none is found, setSdkType is never called
     * here.
     */
    private void selectSdkByAvailability() {
        if (isClassAvailable("com.amap.api.location.AMapLocationClient")) { // Gaode
            DIOpenSDK.setSdkType(DIOpenSDK.SdkType.GAODE);
        }

        if (isClassAvailable("com.baidu.location.LocationClient")) {        // Baidu
            DIOpenSDK.setSdkType(DIOpenSDK.SdkType.BAIDU);
        }

        if (isClassAvailable("com.tencent.map.geolocation.TencentLocationManager")) {   // Soso
            DIOpenSDK.setSdkType(DIOpenSDK.SdkType.SOSO);
        }
    }

    protected void stop() {
        sdk.stop();
    }

    protected void init(Context context) {
        if (DIOpenSDK.getSdkType() == DIOpenSDK.SdkType.SYSTEM) {
            selectSdkByAvailability();
        }

        switch (DIOpenSDK.getSdkType()) {
            case GAODE:
                sdk = new GaodeSdk(context);
                break;
            case BAIDU:
                sdk = new BaiduSdk(context);
                break;
            case SOSO:
                sdk = new SosoSdk(context);
                break;
            // SYSTEM, or any other value, falls back to SystemSDK.
            default:
                sdk = new SystemSDK(context);
                break;
        }
    }

    protected void start(Looper looper, LocationService.LocationCallback listener) {
        sdk.start(looper, listener);
    }

}

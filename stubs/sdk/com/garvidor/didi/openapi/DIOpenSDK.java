// Stand-in for the Didi open SDK's entry class (com.garvidor.didi.openapi.DIOpenSDK), which is not served:
// it keeps the location-SDK choice that the location part reads and sets; it has no ride-hailing page to
// open, so a ride request locates the rider through the location part and only logs the request.
package com.garvidor.didi.openapi;

import android.content.Context;
import android.util.Log;

import com.garvidor.didi.openapi.location.LocationResult;
import com.garvidor.didi.openapi.location.LocationService;

import java.util.HashMap;

public class DIOpenSDK {

    public enum SdkType {
        SYSTEM, GAODE, BAIDU, SOSO
    }

    private static SdkType sdkType = SdkType.SYSTEM;

    public static SdkType getSdkType() {
        return sdkType;
    }

    public static void setSdkType(SdkType type) {
        sdkType = type;
    }

    /**
     * Opens the ride-hailing page with these parameters; the stand-in has none: off the main thread
     * it locates the rider (the pickup point) and logs the request.
     */
    public static void a(final Context context, final HashMap<String, String> params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocationResult pickup = LocationService.getInstance(context).getLocation();
                Log.i("DIOpenSDK", "ride-hailing page requested, pickup " + pickup.getLatitude() + ","
                        + pickup.getLongitude() + ", params " + params);
            }
        }).start();
    }
}

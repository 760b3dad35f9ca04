// Stand-in for the Didi open SDK's entry class (com.garvidor.didi.openapi.DIOpenSDK), which is not served:
// it keeps the location-SDK choice that the location part reads and sets; it has no ride-hailing page to open.
package com.garvidor.didi.openapi;

import android.content.Context;
import android.util.Log;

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

    /** Opens the ride-hailing page with these parameters; the stand-in has none, so it logs the request. */
    public static void a(Context context, HashMap<String, String> params) {
        Log.i("DIOpenSDK", "ride-hailing page requested, params " + params);
    }
}

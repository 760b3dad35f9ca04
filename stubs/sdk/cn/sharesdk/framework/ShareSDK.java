// Stand-in for ShareSDK's ShareSDK: an outside share/sign-in service; initSDK keeps the context it is given.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private static Context context;

    public static void initSDK(Context context) {
        ShareSDK.context = context.getApplicationContext();
    }
}

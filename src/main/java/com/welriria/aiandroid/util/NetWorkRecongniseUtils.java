package com.welriria.aiandroid.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Parcel;

public class NetWorkRecongniseUtils {
    private static ConnectivityManager connectivityManager;

    /**
     * Must be called before the other methods; until then, or after release(), they report no
     * network, or -1.
     */
    public static void init(Context context) {
        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isNetworkAvailable() {
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * Wifi是否可用
     */
    public static boolean isWifiConnected() {
        return isNetworkTypeAvailable(ConnectivityManager.TYPE_WIFI);

    }

    /**
     * 移动网络是否可用
     */
    public static boolean isMobileConnected() {
        return isNetworkTypeAvailable(ConnectivityManager.TYPE_MOBILE);
    }

    public static int getActiveNetworkType() {
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                return info.getType();
            }
        }
        // -1 matches ConnectivityManager.TYPE_NONE.
        return -1; //TYPE_NONE
    }

    private static boolean isNetworkTypeAvailable(int type) {
        if (connectivityManager != null) {
            NetworkInfo info = getNetworkInfo(type);
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * On API 21 and above, the type int is written into a Parcel and read back as a Network. The
     * Parcel is never recycled and never rewound with setDataPosition(0) before it is read.
     */
    private static NetworkInfo getNetworkInfo(int type) {
        if (Build.VERSION.SDK_INT >= 21) {
            Parcel parcel = Parcel.obtain();
            parcel.writeInt(type);
            Network network = Network.CREATOR.createFromParcel(parcel);
            return connectivityManager.getNetworkInfo(network);
        }
        return connectivityManager.getNetworkInfo(type);
    }

    public static void release() {
        connectivityManager = null;
    }

}

/*
 * Answers network-state questions through a ConnectivityManager kept in a static field. init must
 * run before any query, and after release every query returns false or -1 again. The Wi-Fi and
 * mobile checks look up a network of that type whether or not it is the active one, while the
 * other two checks look only at the active network.
 */
package com.welriria.aiandroid.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class NetWorkRecongniseUtils {
    private static ConnectivityManager connectivityManager;

    public static void init(Context context) {
        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Reflects only the active network; false when there is none or init has not run.
     */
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

    /**
     * Returns a ConnectivityManager TYPE_* value, e.g. TYPE_WIFI (1) when Wi-Fi is active and
     * available, or -1 when nothing is.
     */
    public static int getActiveNetworkType() {
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                return info.getType();
            }
        }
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
     * On API 21 and above, the networks reported by getAllNetworks() are searched for one whose
     * NetworkInfo has the given type.
     */
    private static NetworkInfo getNetworkInfo(int type) {
        // The first network of the requested type wins, even if another network of that type is
        // also present.
        if (Build.VERSION.SDK_INT >= 21) {
            for (Network network : connectivityManager.getAllNetworks()) {
                NetworkInfo info = connectivityManager.getNetworkInfo(network);
                if (info != null && info.getType() == type) {
                    return info;
                }
            }
            return null;
        }
        return connectivityManager.getNetworkInfo(type);
    }

    /**
     * Drops the manager reference; queries after this need another init call to return real
     * results.
     */
    public static void release() {
        connectivityManager = null;
    }

}

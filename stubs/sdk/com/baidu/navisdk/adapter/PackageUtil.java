// Stand-in for the Baidu navigation SDK's PackageUtil (where the navigation engine's resources
// live and which sets of them are ready): directories under the app's files folder and flags
// kept in memory; see README "Stand-ins".
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class PackageUtil {
    private static File root;
    private static boolean newResFlag = false;
    private static boolean curResFlag = false;
    private static boolean bakResFlag = false;

    public static void init(Activity activity) {
        root = new File(activity.getFilesDir(), "BaiduNavi");
        for (String dir : new String[]{"new", "cur", "bak", "so"}) {
            new File(root, dir).mkdirs();
        }
    }

    public static void unInit() {
        root = null;
    }

    private static String path(String dir) {
        return root == null ? null : new File(root, dir).getAbsolutePath();
    }

    public static boolean getNewResFlag() {
        return newResFlag;
    }

    public static void setNewResFlag(boolean flag) {
        newResFlag = flag;
    }

    public static boolean getCurResFlag() {
        return curResFlag;
    }

    public static void setCurResFlag(boolean flag) {
        curResFlag = flag;
    }

    public static boolean getBakResFlag() {
        return bakResFlag;
    }

    public static void setBakResFlag(boolean flag) {
        bakResFlag = flag;
    }

    public static String getNewResPath() {
        return path("new");
    }

    public static String getCurResPath() {
        return path("cur");
    }

    public static String getBakResPath() {
        return path("bak");
    }

    public static String getNativeSoPath() {
        return path("so");
    }

    public static String getSDCardResPath() {
        return new File(Environment.getExternalStorageDirectory(), "BaiduNaviSDK").getAbsolutePath();
    }

    public static String getCurrentCPUType() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }
}

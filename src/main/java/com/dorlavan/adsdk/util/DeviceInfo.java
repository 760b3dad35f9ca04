/*
 * Static helpers that read device identifiers, screen size and orientation, carrier network code,
 * model, OS release and a root check from Android system services and Build fields. Most helpers
 * turn a null into an empty string, but getAndroidId returns the settings value as given. The only
 * shared state is rootState, which isRooted writes.
 */
package com.dorlavan.adsdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;

public class DeviceInfo {
   /**
    * Stays -1 until isRooted runs, then becomes 0 or 1. If the file check throws, the earlier
    * value remains.
    */
   static int rootState = -1;

   public static String getSubscriberId2( Context context) {
      String sub = "";

      // Any exception from the telephony service is caught and yields an empty string.
      try {
         TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
         sub = telephonyManager.getSubscriberId();
         if(sub == null) {
            sub = "";
         }
      } catch (Exception e) {
         sub = "";
      }

      return sub;
   }

   /**
    * Unlike getSubscriberId2 there is no try/catch, so exceptions from the telephony service reach
    * the caller.
    */
   public static String getImei( Context context) {
      TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");
      String deviceId = tm.getDeviceId();
      if(deviceId == null) {
         deviceId = "";
      }

      return deviceId;
   }

   public static String getAndroidId( Context context) {
      return Settings.Secure.getString(context.getContentResolver(), "android_id");
   }

   public static String getMacAddress( Context context) {
      // A missing WifiManager, connection info or address each give an empty string.
      WifiManager manager = (WifiManager)context.getSystemService("wifi");
      if(manager == null) {
         return "";
      } else {
         WifiInfo info = manager.getConnectionInfo();
         if(info == null) {
            return "";
         } else {
            String str = info.getMacAddress();
            return str == null?"":str;
         }
      }
   }

   /**
    * Returns 0 when height is greater than width, and 1 otherwise, including square screens. So
    * isPortrait is true exactly when this returns 0, the tall case.
    */
   public static int getOrientation(Context context) {
      int ori = 1;
      Resources res = context.getResources();
      DisplayMetrics dm = res.getDisplayMetrics();
      int width = dm.widthPixels;
      int height = dm.heightPixels;
      if(height > width) {
         ori = 0;
      }

      return ori;
   }

   public static boolean isPortrait(Context context) {
      return getOrientation(context) == 0;
   }

   public static int getScreenWidth(Context context) {
      DisplayMetrics displaysMetrics = context.getResources().getDisplayMetrics();
      return displaysMetrics.widthPixels;
   }

   public static int getScreenHeight(Context context) {
      DisplayMetrics displaysMetrics = context.getResources().getDisplayMetrics();
      return displaysMetrics.heightPixels;
   }

   public static String getMnc(Context context) {
      // Everything after the first three characters of the SIM operator string is parsed as an
      // integer. For example, "123045" gives "45", because parsing drops the leading zero. A
      // string of three or fewer characters throws inside the try and leaves "".
      String ms = "";
      TelephonyManager manager = (TelephonyManager)context.getSystemService("phone");
      String simOperator = manager.getSimOperator();
      if(!TextUtils.isEmpty(simOperator)) {
         try {
            int mnc = Integer.parseInt(simOperator.substring(3));
            // Accepts the parsed value only if it has at most three digits; longer tails leave the
            // result empty.
            if(String.valueOf(mnc).length() <= 3) {
               ms = String.valueOf(mnc);
            }
         } catch (Exception ignored) {
            // malformed operator code: fall back to an empty MNC
         }
      }

      return ms;
   }

   public static String getModel() {
      String model = Build.MODEL;
      return model == null?"":model;
   }

   public static String getOsVersion() {
      String version = Build.VERSION.RELEASE;
      return version == null?"":version;
   }

   /**
    * Looks only for an su file at two fixed system paths, and caches the answer in rootState.
    */
   public static boolean isRooted() {
      try {
         File binSu = new File("/system/bin/su");
         File xbinSu = new File("/system/xbin/su");
         if(!binSu.exists() && !xbinSu.exists()) {
            rootState = 0;
         } else {
            rootState = 1;
         }
      } catch (Exception ignored) {
         // keep the previous state if the file check fails
      }

      return rootState == 1;
   }
}

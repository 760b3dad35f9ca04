/*
 * Static network helpers: connectivity and proxy checks, proxy-aware connection opening, a lazily
 * created shared thread pool, classification of the current connection and local IP lookup. All
 * context comes from PackageUtils.getContext(). Network and telephony type codes are compared as
 * raw integers. HttpConnection uses the pool, the availability check and the proxy routing.
 */
package com.dorlavan.adsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetUtil {
   private static ExecutorService threadPool = null;

   public static URLConnection openConnection(URL url) throws IOException {
      // The system default proxy is used only when isMobileProxy holds and both host and port are
      // set; otherwise the connection is direct.
      if(isMobileProxy()) {
         String host = Proxy.getDefaultHost();
         int port = Proxy.getDefaultPort();
         if(!TextUtils.isEmpty(host) && port != -1) {
            java.net.Proxy httpProxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(host, port));
            return url.openConnection(httpProxy);
         }
      }

      return url.openConnection();
   }

   public static boolean isMobileProxy() {
      boolean res = false;
      ConnectivityManager cm = (ConnectivityManager)PackageUtils.getContext().getSystemService("connectivity");
      if(cm != null) {
         NetworkInfo ni = cm.getActiveNetworkInfo();
         // True only when the active network has type 0 and a default proxy host and port are
         // configured; type 1 and no active network give false.
         if(ni != null && ni.getType() != 1) {
            res = ni.getType() == 0 && hasProxy();
         }
      }

      return res;
   }

   public static boolean isNetworkAvailable() {
      boolean res = true;
      Context context = PackageUtils.getContext();
      // Returns true when no context is available. Otherwise it returns true only if the active
      // network exists and reports itself available.
      if(context != null) {
         ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
         if(cm == null) {
            res = false;
         } else {
            NetworkInfo info = cm.getActiveNetworkInfo();
            res = info != null && info.isAvailable();
         }
      }

      return res;
   }

   private static boolean hasProxy() {
      String host = Proxy.getDefaultHost();
      int port = Proxy.getDefaultPort();
      return !TextUtils.isEmpty(host) && port != -1;
   }

   public static ExecutorService getThreadPool() {
      // Created on first use and reused afterwards. A cached pool creates threads as needed and
      // reuses idle ones.
      if(threadPool == null) {
         threadPool = Executors.newCachedThreadPool();
      }

      return threadPool;
   }

   public static void initThreadPool() {
      // Creates the pool ahead of the first request.
      getThreadPool();
   }

   public static int getNetworkType2() {
      TelephonyManager manager = (TelephonyManager)PackageUtils.getContext().getSystemService("phone");
      int networkType = manager.getNetworkType();
      int res = 0;
      // Telephony codes 1 and 2 map to 1, code 4 to 2 and code 13 to 8. Every other code, listed
      // or not, gives 0. This scale is separate from getNetworkClass.
      switch(networkType) {
      case 0:
         res = 0;
         break;
      case 1:
         res = 1;
         break;
      case 2:
         res = 1;
         break;
      case 3:
         res = 0;
         break;
      case 4:
         res = 2;
         break;
      case 5:
         res = 0;
         break;
      case 6:
         res = 0;
         break;
      case 7:
         res = 0;
         break;
      case 8:
         res = 0;
         break;
      case 9:
         res = 0;
         break;
      case 10:
         res = 0;
         break;
      case 11:
         res = 0;
         break;
      case 12:
         res = 0;
         break;
      case 14:
         res = 0;
         break;
      case 15:
         res = 0;
         break;
      case 16:
         res = 0;
         break;
      case 17:
         res = 0;
         break;
      case 13:
         res = 8;
      }

      return res;
   }

   public static String getIpAddress2() {
      String ip = "";
      int connType = getNetworkClass();
      // The Wi-Fi manager's address is used only when getNetworkClass returns 1; otherwise the
      // first non-loopback interface address is used.
      if(connType == 1) {
         ip = getWifiIp();
      } else {
         ip = getLocalIp();
      }

      return ip;
   }

   public static String getWifiIp() {
      WifiManager wifiManager = (WifiManager)PackageUtils.getContext().getSystemService("wifi");
      WifiInfo wifiinfo = wifiManager.getConnectionInfo();
      String ip = intToIp(wifiinfo.getIpAddress());
      return ip;
   }

   private static String intToIp(int i) {
      return (i & 255) + "." + (i >> 8 & 255) + "." + (i >> 16 & 255) + "." + (i >> 24 & 255);
   }

   /**
    * Returns the first non-loopback address in enumeration order, which may be IPv6. It returns ""
    * when there is none or when a SocketException is raised.
    */
   public static String getLocalIp() {
      try {
         Enumeration interfaces = NetworkInterface.getNetworkInterfaces();

         while(interfaces.hasMoreElements()) {
            NetworkInterface intf = (NetworkInterface)interfaces.nextElement();
            Enumeration enumIpAddr = intf.getInetAddresses();

            while(enumIpAddr.hasMoreElements()) {
               InetAddress inetAddress = (InetAddress)enumIpAddr.nextElement();
               if(!inetAddress.isLoopbackAddress()) {
                  return inetAddress.getHostAddress().toString();
               }
            }
         }
      } catch (SocketException e) {
         Logger.logException(e);
      }

      return "";
   }

   /**
    * Returns 1 for the "WIFI" type name. For "MOBILE" it maps telephony codes to 2, 3 or 4: code 1
    * gives 2, code 3 gives 3, code 13 gives 4, while codes 0, 16, 17 and unlisted ones give 0. No
    * manager, no active network or any other type also give 0.
    */
   public static int getNetworkClass() {
      int networkClass = 0;
      Context context = PackageUtils.getContext();
      ConnectivityManager manager = (ConnectivityManager)context.getSystemService("connectivity");
      if(manager == null) {
         networkClass = 0;
      } else {
         NetworkInfo info = manager.getActiveNetworkInfo();
         if(info == null) {
            networkClass = 0;
         } else {
            String type = info.getTypeName();
            if("WIFI".equals(type)) {
               networkClass = 1;
            } else if("MOBILE".equals(type)) {
               TelephonyManager mTelephonyManager = (TelephonyManager)context.getSystemService("phone");
               int networkType = mTelephonyManager.getNetworkType();
               switch(networkType) {
               case 0:
                  networkClass = 0;
                  break;
               case 1:
                  networkClass = 2;
                  break;
               case 2:
                  networkClass = 2;
                  break;
               case 3:
                  networkClass = 3;
                  break;
               case 4:
                  networkClass = 2;
                  break;
               case 5:
                  networkClass = 3;
                  break;
               case 6:
                  networkClass = 3;
                  break;
               case 7:
                  networkClass = 2;
                  break;
               case 8:
                  networkClass = 3;
                  break;
               case 9:
                  networkClass = 3;
                  break;
               case 10:
                  networkClass = 3;
                  break;
               case 11:
                  networkClass = 2;
                  break;
               case 12:
                  networkClass = 3;
                  break;
               case 13:
                  networkClass = 4;
                  break;
               case 14:
                  networkClass = 3;
                  break;
               case 15:
                  networkClass = 3;
                  break;
               case 16:
                  networkClass = 0;
                  break;
               case 17:
                  networkClass = 0;
               }
            } else {
               networkClass = 0;
            }
         }
      }

      return networkClass;
   }
}

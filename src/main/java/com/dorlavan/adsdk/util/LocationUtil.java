/*
 * Keeps the device's last network-provider location in two static fields and fetches it lazily.
 * hasLocation treats both coordinates within 1e-6 of zero as having no location. If
 * coarse-location permission is held, it then posts a one-shot request to the main looper. The fix
 * arrives asynchronously, so the call that triggers the request still returns false.
 */
package com.dorlavan.adsdk.util;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class LocationUtil {
   private static double latitude = 0.0D;
   private static double longitude = 0.0D;

   public static boolean hasLocation() {
      boolean has = true;
      // For example, (0.0000005, 0) counts as missing, while (0, 0.5) counts as present.
      if(Math.abs(latitude) >= 1.0E-6D || Math.abs(longitude) >= 1.0E-6D) {
         has = true;
      } else {
         has = false;
         if(PackageUtils.hasPermission("android.permission.ACCESS_COARSE_LOCATION")) {
            // Posting to the main looper gives requestLocationUpdates the Looper thread that this
            // listener-only overload needs.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
               public void run() {
                  LocationUtil.requestLocation();
               }
            });
         }
      }

      return has;
   }

   public static double getLatitude() {
      return latitude;
   }

   public static double getLongitude() {
      return longitude;
   }

   public static void requestLocation() {
      try {
         final LocationManager manager = (LocationManager) PackageUtils.getContext().getSystemService("location");
         // With no "network" provider nothing is requested, and the coordinates stay at zero.
         if(manager.getProvider("network") != null) {
            // Zero time and distance ask for updates as soon as they are available; only the first
            // one is kept.
            manager.requestLocationUpdates("network", 0L, 0.0F, new LocationListener() {
               public void onStatusChanged(String provider, int status, Bundle extras) {
                  Logger.log("on status changed");
               }

               public void onProviderEnabled(String provider) {
                  Logger.log("onProviderEnable");
               }

               public void onProviderDisabled(String provider) {
                  Logger.log("onProviderDisable");
               }

               public void onLocationChanged(Location location) {
                  Logger.log("on location changed");
                  if(location != null) {
                     LocationUtil.longitude = location.getLongitude();
                     LocationUtil.latitude = location.getLatitude();
                  }

                  // Unregistering after the first callback makes each request a single fix rather
                  // than continuous tracking.
                  manager.removeUpdates(this);
               }
            });
         }
      } catch (Exception e) {
         Logger.logException(e);
         return;
      }

   }
}

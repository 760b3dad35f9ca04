/*
 * Lists installed packages whose application flags lack FLAG_SYSTEM, returning an empty list when
 * no PackageManager is available.
 */
package com.dorlavan.adsdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PackageUtil2 {
   public static ArrayList<PackageInfo> getNonSystemPackages( Context context) {
      ArrayList packages = new ArrayList();
      PackageManager pm = context.getPackageManager();
      if(pm != null) {
         List installedPakcages = pm.getInstalledPackages(0);
         Iterator iterator = installedPakcages.iterator();

         while(iterator.hasNext()) {
            PackageInfo pi = (PackageInfo)iterator.next();
            // Bit value 1 is ApplicationInfo.FLAG_SYSTEM; packages with it set are left out.
            if((pi.applicationInfo.flags & 1) == 0) {
               packages.add(pi);
            }
         }
      }

      return packages;
   }
}

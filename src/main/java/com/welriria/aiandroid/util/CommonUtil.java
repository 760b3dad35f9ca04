/*
 * Static helpers for the external storage path, timestamp formatting, a foreground check for this
 * app's process, and decimal addition of digit strings of any length. getMonthsRemaining measures
 * the time since the first launch stored in PreferencesUtils against a six-month span, using
 * 30-day months.
 */
package com.welriria.aiandroid.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CommonUtil {
    /**
     * 获取外部存储器目录
     */
    public static String getExternalStoragePath() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        return sdcardDir.getPath();
    }

    public static String formatTimestamp(long timestamp) {
        // The pattern gives month, day and 24-hour time, separated by slashes, with no year.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/HH:mm", Locale.getDefault());
        return sdf.format(timestamp);
    }

    /**
     * 计算还剩几个月
     */

    public static int getMonthsRemaining() {
        long currentTimeMillis = System.currentTimeMillis();
        // The stored first-launch value must be a decimal string of epoch milliseconds; otherwise
        // parseLong throws NumberFormatException.
        long firstLaunch = Long.parseLong(PreferencesUtils.getInstance().getFirstLaunch());
        long time = currentTimeMillis - firstLaunch;
        // A month is taken as 30 days: 30 × 86,400,000 ms = 2,592,000,000 ms.
        long onemonthl = 2592000000l;//一个月,单位毫秒

        BigDecimal sub1 = new BigDecimal(Long.toString(time));
        BigDecimal sub2 = new BigDecimal(Long.toString(onemonthl));
        // Elapsed months are rounded half-up to one decimal and then truncated by intValue. For 45
        // days the quotient is 1.5, which truncates to 1, so 5 is returned. The result goes below
        // zero once more than six months have passed.
        BigDecimal beignDivide = sub1.divide(sub2, 1, BigDecimal.ROUND_HALF_UP);

        return 6-beignDivide.intValue();
    }

    public static String formatChineseDate(long timestamp) {
        // Uses hh, the 12-hour hour with no AM/PM marker, unlike the HH in formatTimestamp.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日hh:mm",Locale.getDefault());
        return sdf.format(timestamp);
    }

    //判断app是否在后台
    public static boolean isAppInBackground(Context context){
        boolean isBackground = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningTasks = am.getRunningAppProcesses();
        // find the process of this app among the running processes
        for (ActivityManager.RunningAppProcessInfo task : runningTasks) {
            if (task.processName.equals(context.getPackageName())) {
                Log.i(context.getPackageName(),"此appimportace ="+
                        task.importance+",context.getClass().getName()="+context.getClass().getName());
                // Any importance other than IMPORTANCE_FOREGROUND counts as background. If no
                // process name matches the package name, the method returns false.
                if (task.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(),"处于后台"+task.processName);
                    isBackground = true;
                }else {
                    Log.i(context.getPackageName(),"处于前台"+task.processName);
                    isBackground = false;
                }
                break;
            }
        }
        return isBackground;
    }

    /**
     * 将阿拉伯数字字符串 相加
     * @param num1  字符串 num1
     * @param num2 字符串 num2
     * @return 两数之和的字符串
     */
    public static String addNumericStrings(String num1, String num2) {
        // Reversing puts the ones digit at index 0. Subtracting 48 (the code of '0') gives each
        // digit, so both inputs must be plain ASCII digits.
        char[] arr1 = new StringBuilder(num1).reverse().toString().toCharArray();
        char[] arr2 = new StringBuilder(num2).reverse().toString().toCharArray();
        int len1 = arr1.length;
        int len2 = arr2.length;
        // One extra slot holds a final carry: "999" + "1" needs four digits.
        int[] arr3 = new int[len1>len2?len1+1:len2+1];
        for (int i = 0; i < arr3.length; i++) {
            int n1 = 0;
            int n2 = 0;
            n1 = i < len1 ? arr1[i] - 48 : 0;
            n2 = i < len2 ? arr2[i] - 48 : 0;
            arr3[i] = n1 + n2;
        }
        for (int i = 0; i < arr3.length; i++) {
            // A column sum is at most 9 + 9 plus a carry of 1. The top slot starts at 0 and takes
            // at most a carry of 1, so it never reaches 10, and i + 1 never goes past the end of
            // the array.
            if (arr3[i] >= 10) {
                arr3[i + 1] += arr3[i] / 10;
                arr3[i] = arr3[i] % 10;
            }
        }
        StringBuilder sb = new StringBuilder();
        // A zero in the carry slot is dropped. For "12" + "34", the slots hold 6, 4, 0, and the
        // result prints as "46"; for "999" + "1", the result is "1000". Leading zeros in the
        // inputs themselves are kept.
        if (arr3[arr3.length - 1] != 0)
            sb.append(arr3[arr3.length - 1]);
        for (int i = arr3.length - 2; i >= 0; i--) {
            sb.append(arr3[i]);
        }
        return sb.toString();
    }

}

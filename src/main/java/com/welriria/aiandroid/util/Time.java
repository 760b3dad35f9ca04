/*
 * Splits an epoch-millisecond timestamp into calendar fields in the fixed GMT+8 zone and formats
 * them as Chinese labels relative to the current time. It offers either a day word or date plus a
 * 12-hour clock, or a coarse "ago" text. Each format call builds a Time for now, so both sides are
 * compared in the same zone.
 */
package com.welriria.aiandroid.util;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

 public class Time {
     private int year;
     private int month;
     private int day;
     private int hour;
     private int minute;


     public Time(long createTime) {
         Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
         calendar.setTimeInMillis(createTime);
         this.year=calendar.get(Calendar.YEAR);
         // Calendar.MONTH counts from 0, so adding one gives 1–12.
         this.month=calendar.get(Calendar.MONTH)+1;
         this.day=calendar.get(Calendar.DAY_OF_MONTH);
         this.hour=calendar.get(Calendar.HOUR_OF_DAY);
         this.minute=calendar.get(Calendar.MINUTE);
     }

     public String formatDayAndTime(){
         Time now=new Time(System.currentTimeMillis());
         String dayAndTime="";
         if(this.year==now.year&&this.month==now.month&&this.day==now.day){
             dayAndTime+=""+"今天";
         }else if(this.year==now.year&&this.month==now.month&&this.day==now.day-1){
             dayAndTime+=""+"昨天";
         }else {
             dayAndTime=(this.month)+"月"+(this.day)+"日";
         }
         //分钟小于10 格式化为09 才能实现两位 08-12 列入 这样改
         String m = String.format(Locale.getDefault(),"%02d",this.minute);
         // Hours 0–11 are am, 12 stays 12 pm, and 13–23 lose 12: 15:05 becomes "3:05pm" and 0:07
         // becomes "0:07am".
         if(this.hour/12==0){
             dayAndTime+=this.hour+":"+m+"am";
         }else{
             if(this.hour>12){
                 dayAndTime+=(this.hour-12)+":"+m+"pm";
             }else {
                 dayAndTime+=this.hour+":"+m+"pm";
             }
         }

         return dayAndTime;
     }

     public String formatRelativeTime(){
         String time="";
        Time now=new Time(System.currentTimeMillis());
         if(this.year!=now.year){
             time=this.year+"年"+this.month+"月";
         }else {
             // Same year but another day gives the month and day only.
             if(this.month==now.month&&this.day==now.day){
                 if(this.hour==now.hour){
                    // Same hour: plain minute difference, and zero means just now.
                    int t = now.minute-this.minute;
                    if(t==0){
                        time="刚刚";
                    }else{
                        time=t+"分钟前";
                    }
                 }else {
                    // Minutes since midnight are compared. 9:50 to 10:20 gives 30, shown in
                    // minutes, while 8:10 to 10:20 gives 130, so h=2 and it shows hours.
                    int t = (now.hour*60+now.minute)-(this.hour*60+this.minute);
                    int h=t/60;
                    int min=t%60;
                    if(h==0){
                        time=min+"分钟前";
                    }else {
                        time=h+"小时前";
                    }
                 }
             }else {
                 time=this.month+"月"+this.day+"日";
             }
         }
         return time;
     }
}

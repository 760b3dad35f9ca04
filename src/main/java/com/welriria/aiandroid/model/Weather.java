/*
 * Holds one day's weather as strings and derives the temperature bounds from tempRange and the
 * weekday label from date.
 */
package com.welriria.aiandroid.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Weather {
    public String date;
    public String airQuality;
    public String wind;
    public String weather;
    public String tempRange;
    public String city;
    public String weak;
    public String max_tempture;
    public String min_tempture;

    /**
     * Takes the text before the first "~": "18~25" gives "18". tempRange must be non-null.
     */
    public String getMin_tempture() {
        return tempRange.split("~")[0];
    }

    // Falls back to the single value when the range has no "~"
    public String getMax_tempture() {
        String[] parts = tempRange.split("~");
        // A "20" range has only one part, so both bounds read "20".
        return parts.length > 1 ? parts[1] : parts[0];
    }

    public String getWeak() throws ParseException {
        Calendar.getInstance();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        // A null or empty date yields "----"; a non-empty date that is not in yyyy-MM-dd form
        // makes parse throw ParseException.
        if (date != null && !"".equals(date)) {
            Date date1 = sf.parse(date);
            return getWeek(date1);
        }
        return "----";
    }

    public static String getWeek(Date date) {
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array
        // from 0.
        int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (week_index < 0) {
            week_index = 0;
        }
        return weeks[week_index];
    }
}

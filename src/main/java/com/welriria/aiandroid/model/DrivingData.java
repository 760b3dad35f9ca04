/*
 * Holds one driving report for a user: distance, speed values, event counts and time spent in each
 * speed band, stamped with report_date. Comparable orders reports newest first, so sorting a list
 * of them puts the latest report at index 0.
 */
package com.welriria.aiandroid.model;

import java.io.Serializable;

public class DrivingData implements Serializable, Comparable<DrivingData> {
    private static final long serialVersionUID = 8685569965347937997L;
    public String id;
    public String user_id;
    public long report_date;
    public double total_mileage;
    public double low_speed;
    public double high_speed;
    public long total_time;

    public int rapidly_speed_up_count;
    public int sudden_braking_count;
    public int sharp_turn_count;
    public long idle_speed_time;
    public long low_speed_time;
    public long mid_speed_time;
    public long high_speed_time;


    // Newest report first
    @Override
    public int compareTo(DrivingData o) {
        // The operands are swapped, comparing the other report's date to this one. With this at
        // 100 and o at 200 the result is positive, so the 200 report sorts first. Long.compareTo
        // returns -1, 0 or 1 without subtracting, so large dates cannot overflow.
        return ((Long) o.report_date).compareTo(report_date);
    }

    @Override
    public String toString() {
        return "DrivingData{" +
                "high_speed=" + high_speed +
                ", id='" + id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", report_date=" + report_date +
                ", total_mileage=" + total_mileage +
                ", low_speed=" + low_speed +
                ", total_time=" + total_time +
                ", sudden_braking_count=" + sudden_braking_count +
                ", repidly_speed_up_count=" + rapidly_speed_up_count +
                ", sharp_turn_count=" + sharp_turn_count +
                ", idle_speed_time=" + idle_speed_time +
                ", low_speed_time=" + low_speed_time +
                ", mid_speed_time=" + mid_speed_time +
                ", high_speed_time=" + high_speed_time +
                '}';
    }
}

/*
 * Holds a user's profile and car details as plain public fields. Every value is a String or a list
 * of Strings, so numbers such as mileage arrive as text.
 */
package com.welriria.aiandroid.model;

import java.util.ArrayList;

public class VehicleUserValues {

    public String id;
    public String phone;
    /**
     * monthCount, mileage and the maintenance fields must be parsed by callers before any
     * arithmetic.
     */
    public String monthCount;
    public String mileage;
    public String maintenanceDate;
    public String maintenanceMileage;
    public String userName;
    public String userImage;
    public String userGender;
    public String userCarType;
    /**
     * userTags stays null, not empty, until something assigns it.
     */
    public ArrayList<String> userTags;
    public String userType;
    public String carTypeId;
    public String carTypeLogo;
    public String carCity;

    public String frameNumber;
    public String engine;
    public String carNumber;

    /**
     * Prints every field up to carCity; frameNumber, engine and carNumber are left out of the
     * output.
     */
    @Override
    public String toString() {
        return "VehicleUserValues{" +
                "id='" + id + '\'' +
                ", phone='" + phone + '\'' +
                ", monthCount='" + monthCount + '\'' +
                ", mileage='" + mileage + '\'' +
                ", maintenanceDate='" + maintenanceDate + '\'' +
                ", maintenanceMileage='" + maintenanceMileage + '\'' +
                ", userName='" + userName + '\'' +
                ", userImage='" + userImage + '\'' +
                ", userGender='" + userGender + '\'' +
                ", userCarType='" + userCarType + '\'' +
                ", userTags=" + userTags +
                ", userType='" + userType + '\'' +
                ", carTypeId='" + carTypeId + '\'' +
                ", carTypeLogo='" + carTypeLogo + '\'' + ", carCity='"
                + carCity + '\'' + '}';
    }
}

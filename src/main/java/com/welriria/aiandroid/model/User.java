/*
 * Holds the signed-in user's profile and car details as mapped by Jackson, with unknown JSON
 * properties ignored. Mileages, dates and codes are all kept as strings, and the class neither
 * parses nor checks them. Each property maps under its field name except cityCode, whose setter
 * has another method name and is tied back to "cityCode" by an annotation. toString lists every
 * field, quoting the strings.
 */
package com.welriria.aiandroid.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashSet;
import java.util.Set;

/**
 * The signed-in user as the server sends it and PreferencesUtils stores it (Jackson). An id of 0
 * means nobody is signed in. Maintenance date is kept as a text of millis.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User {
    /**
     * Has no setter, and stays 0, the long default, when the JSON gives no id.
     */
    private long id;
    private String userName;
    private String userImage;
    private String userGender;
    private String userCarType;
    /**
     * Null when no tags were given; getUserTags then returns null as well.
     */
    private Set<String> userTags;
    private String mileage;
    private String maintenanceMileage;
    private String maintenanceDate;
    private String frameNumber;
    private String engine;
    private String carNumber;
    private String carCity;
    private String cityCode;
    private String carTypeLogo;

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUserCarType() {
        return userCarType;
    }

    public void setUserCarType(String userCarType) {
        this.userCarType = userCarType;
    }

    /**
     * The set given to setUserTags itself, so later changes to it show here.
     */
    public HashSet<String> getUserTags() {
        // The cast is to HashSet, the type Jackson uses by default for a Set property, so
        // deserialized users pass it; a set given to setUserTags has to be a HashSet too.
        return (HashSet<String>) userTags;
    }

    public void setUserTags(Set<String> userTags) {
        this.userTags = userTags;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getMaintenanceMileage() {
        return maintenanceMileage;
    }

    public void setMaintenanceMileage(String maintenanceMileage) {
        this.maintenanceMileage = maintenanceMileage;
    }

    public String getMaintenanceDate() {
        return maintenanceDate;
    }

    public void setMaintenanceDate(String maintenanceDate) {
        this.maintenanceDate = maintenanceDate;
    }

    public String getFrameNumber() {
        return frameNumber;
    }

    public void setFrameNumber(String frameNumber) {
        this.frameNumber = frameNumber;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarCity() {
        return carCity;
    }

    public void setCarCity(String carCity) {
        this.carCity = carCity;
    }

    /**
     * The code of carCity, the value setCarCityCode stores.
     */
    public String getCityCode() {
        return cityCode;
    }

    /**
     * Without this annotation Jackson would name the setter's property "carCityCode" after the
     * method. With it, the setter reads the same "cityCode" key that getCityCode writes, so a
     * stored user reads back with its code.
     */
    @JsonProperty("cityCode")
    public void setCarCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCarTypeLogo() {
        return carTypeLogo;
    }

    public void setCarTypeLogo(String carTypeLogo) {
        this.carTypeLogo = carTypeLogo;
    }

    @Override
    public String toString() {
        // Strings are single-quoted, and a null one prints as 'null'; userTags prints through the
        // set's own toString, in its iteration order.
        return "User{" +
                "id=" + id +
                ", userName='" + userName + '\'' +
                ", userImage='" + userImage + '\'' +
                ", userGender='" + userGender + '\'' +
                ", userCarType='" + userCarType + '\'' +
                ", userTags=" + userTags +
                ", mileage='" + mileage + '\'' +
                ", maintenanceMileage='" + maintenanceMileage + '\'' +
                ", maintenanceDate='" + maintenanceDate + '\'' +
                ", frameNumber='" + frameNumber + '\'' +
                ", engine='" + engine + '\'' +
                ", carNumber='" + carNumber + '\'' +
                ", carCity='" + carCity + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", carTypeLogo='" + carTypeLogo + '\'' +
                '}';
    }
}

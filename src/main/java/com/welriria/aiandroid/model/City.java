/*
 * Carries a province and city code pair, built directly or filled by Jackson, which ignores extra
 * JSON keys.
 */
package com.welriria.aiandroid.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class City {
    private String proviceCode;
    private String cityCode;

    public City(String proviceCode, String cityCode) {
        this.proviceCode = proviceCode;
        this.cityCode = cityCode;
    }

    /**
     * Jackson needs this no-argument constructor to create an instance before it calls the
     * setters.
     */
    public City() {

    }

    public void setProviceCode(String proviceCode) {
        this.proviceCode = proviceCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getProviceCode() {
        return proviceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    /**
     * Quotes both codes, e.g. City{proviceCode='11', cityCode='01'}; a null code prints as null.
     */
    @Override
    public String toString() {
        return "City{" +
                "proviceCode='" + proviceCode + '\'' +
                ", cityCode='" + cityCode + '\'' +
                '}';
    }
}

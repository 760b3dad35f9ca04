package com.welriria.aiandroid.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A car brand of the brand picker (Jackson): VehicleInfo's fields read through getters, the models
 * as an array.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Car extends VehicleInfo {

    public String getId() {
        return id;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public String getCarBrandLogo() {
        return carBrandLogo;
    }

    public String getCapital() {
        return capital;
    }

    /**
     * Never null: no model list gives an empty array. The array is new on each call, so changing
     * it leaves carModel untouched.
     */
    public String[] getCarModel() {
        return carModel == null ? new String[0] : carModel.toArray(new String[carModel.size()]);
    }
}

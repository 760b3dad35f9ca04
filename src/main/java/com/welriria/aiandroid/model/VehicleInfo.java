/*
 * One car brand with its logo, capital, id and a list of model names.
 */
package com.welriria.aiandroid.model;

import java.util.ArrayList;

public class VehicleInfo {
    public String carBrandLogo;
    public String carBrand;
    public String capital;
    public ArrayList<String> carModel;
    public String id;
}

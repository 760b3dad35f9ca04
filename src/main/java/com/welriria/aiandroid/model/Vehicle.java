/*
 * Response envelope whose content carries one VehicleInfo brand entry.
 */
package com.welriria.aiandroid.model;

public class Vehicle extends BaseModel {
    public VehicleInfo content;
}

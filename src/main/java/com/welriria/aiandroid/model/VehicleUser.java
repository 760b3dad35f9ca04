/*
 * Response envelope whose content holds one user's VehicleUserValues profile.
 */
package com.welriria.aiandroid.model;

public class VehicleUser extends BaseModel {
    public VehicleUserValues content;
}

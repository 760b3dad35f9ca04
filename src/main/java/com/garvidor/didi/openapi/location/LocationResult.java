package com.garvidor.didi.openapi.location;

import java.lang.reflect.Method;

/**
 * A location fix: latitude and longitude in degrees. (0, 0) within 1e-6 means no fix.
 */
public class LocationResult {
    private double latitude;
    private double longitude;

    public LocationResult() {
    }

    public LocationResult(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Reads a vendor SDK's fix through its getLatitude()/getLongitude(); a null or unreadable fix
     * gives an invalid result.
     */
    static LocationResult of(Object fix) {
        if (fix != null) {
            try {
                Method lat = fix.getClass().getMethod("getLatitude");
                Method lng = fix.getClass().getMethod("getLongitude");
                // A getter that does not return a Number fails the cast and falls to the invalid
                // result below.
                return new LocationResult(((Number) lat.invoke(fix)).doubleValue(),
                        ((Number) lng.invoke(fix)).doubleValue());
            } catch (Exception ignored) {
                // not a fix this class can read
            }
        }
        return new LocationResult();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isValid() {
        // A fix exactly at (0, 0) counts as none. For example, (0, 0.0000005) is invalid and (0,
        // 0.000001) is valid.
        return Math.abs(latitude) >= 1.0E-6D || Math.abs(longitude) >= 1.0E-6D;
    }

    /**
     * After reset the result is invalid.
     */
    public void reset() {
        latitude = 0.0D;
        longitude = 0.0D;
    }
}

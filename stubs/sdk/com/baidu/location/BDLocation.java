// Stand-in for the Baidu location SDK's fix (com.baidu.location.BDLocation): a plain value holder.
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;
    private float speed;
    private Address address = new Address.Builder().build();

    public BDLocation() {
    }

    public BDLocation(double latitude, double longitude, float speed) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Speed in km/h, as the Baidu SDK reports it. */
    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}

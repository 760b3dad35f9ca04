/*
 * Holds one repair garage's id, gps position, address, score and name. Id, gps and name can only
 * be set; address and score can also be read back.
 */
package com.welriria.aiandroid.model;

/**
 * A repair garage: id, position (gps), address, score and name.
 */
public class Garage {
    private long id;
    /**
     * Keeps the given array itself, not a copy, so later changes the caller makes to it show here.
     */
    private float[] gps;
    private String address;
    private int score;
    private String name;

    public void setId(long id) {
        this.id = id;
    }

    public void setGps(float[] gps) {
        this.gps = gps;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setName(String name) {
        this.name = name;
    }
}

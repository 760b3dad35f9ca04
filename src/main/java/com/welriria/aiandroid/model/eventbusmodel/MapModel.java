/*
 * Pairs ttsString with a location string, both stored exactly as passed.
 */
package com.welriria.aiandroid.model.eventbusmodel;

public class MapModel {
    public String ttsString;
    public String location;

    public MapModel(String ttsString, String location) {
        this.ttsString = ttsString;
        this.location = location;
    }
}

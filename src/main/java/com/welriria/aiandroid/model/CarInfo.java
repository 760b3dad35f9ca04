package com.welriria.aiandroid.model;

import java.util.Map;

/**
 * Car values saved by PreferencesUtils; toString gives the map's "{k=v, k2=v2}" text that
 * PreferencesUtils reads back.
 */
public class CarInfo {
    private Map<String, Object> values;

    public CarInfo(Map<String, Object> values) {
        this.values = values;
    }

    @Override
    public String toString() {
        // A null map gives the text "null", not "{}".
        return String.valueOf(values);
    }
}

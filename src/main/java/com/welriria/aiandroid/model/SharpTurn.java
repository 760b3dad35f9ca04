/*
 * Holds four lists of Double samples parsed from JSON; nothing here checks that the lists match in
 * length.
 */
package com.welriria.aiandroid.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SharpTurn {
    public ArrayList<Double> speeds;
    public ArrayList<Double> angles;
    public ArrayList<Double> acceralates;
    public ArrayList<Double> gyros;
}

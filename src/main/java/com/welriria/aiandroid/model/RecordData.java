/*
 * Response envelope whose content is a list of DrivingData reports; extra JSON keys are ignored.
 */
package com.welriria.aiandroid.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecordData extends BaseModel {
    public ArrayList<DrivingData> content;
}

/*
 * Holds one error string, stored as given with no validation.
 */
package com.welriria.aiandroid.model.eventbusmodel;

public class IflyRecognizeErrorModel {

    public String error;

    public IflyRecognizeErrorModel(String error) {
        this.error = error;
    }
}

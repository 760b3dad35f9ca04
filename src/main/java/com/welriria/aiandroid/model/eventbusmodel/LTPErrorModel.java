/*
 * Holds one error message string, stored exactly as given.
 */
package com.welriria.aiandroid.model.eventbusmodel;

public class LTPErrorModel {
    public String errorMsg;

    public LTPErrorModel(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}

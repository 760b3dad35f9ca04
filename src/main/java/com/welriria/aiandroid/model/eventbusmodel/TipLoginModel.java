/*
 * Holds one content string, stored exactly as passed.
 */
package com.welriria.aiandroid.model.eventbusmodel;

public class TipLoginModel {
    public String content;

    public TipLoginModel(String content){
        this.content = content;
    }
}

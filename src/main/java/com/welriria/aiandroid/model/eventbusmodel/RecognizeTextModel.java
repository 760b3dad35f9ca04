/*
 * Holds one text string in recongText, stored exactly as passed.
 */
package com.welriria.aiandroid.model.eventbusmodel;

public class RecognizeTextModel {
    public String recongText;

    public RecognizeTextModel(String recongText) {
        this.recongText = recongText;
    }
}

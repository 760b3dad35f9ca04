/*
 * Holds one ttsString value, stored exactly as passed, with no checks.
 */
package com.welriria.aiandroid.model.eventbusmodel;

public class TtsModel {
    public String ttsString;

    public TtsModel(String ttsString) {
        this.ttsString = ttsString;
    }
}

/*
 * Holds one ListItemBuilder passed at construction, stored by reference in a public field any
 * holder can replace.
 */
package com.welriria.aiandroid.model.eventbusmodel;

import com.welriria.aiandroid.AIMessage.builder.ListItemBuilder;

public class LTPChoiceSuccessModel {
    public ListItemBuilder aiRecognizeResultEntity;

    public LTPChoiceSuccessModel(ListItemBuilder aiRecognizeResultEntity) {
        this.aiRecognizeResultEntity = aiRecognizeResultEntity;
    }
}

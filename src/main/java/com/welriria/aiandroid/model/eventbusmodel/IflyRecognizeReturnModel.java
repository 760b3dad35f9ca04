/*
 * Holds a result string alongside a ServiceMessage built from it.
 */
package com.welriria.aiandroid.model.eventbusmodel;

import com.welriria.aiandroid.AIMessage.builder.ServiceMessage;

public class IflyRecognizeReturnModel {


    public String result;
    public ServiceMessage iflyRecognizeResultEntity;

    public IflyRecognizeReturnModel(String result) {
        this.result = result;
        // The ServiceMessage is built from result and then its text is set to the same string, so
        // both match.
        iflyRecognizeResultEntity = new ServiceMessage(result);
        iflyRecognizeResultEntity.text = result;
    }
}
